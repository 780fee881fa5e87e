// Stands in for a missing part of the meeting SDK: the routed service that tells whether opening a tab from an offline notification must be retried.
package us.zoom.uicommon.navigation

import android.os.Bundle
import us.zoom.uicommon.activity.ZMActivity

interface IOfflineNotificationGotoTabRetryService {
    fun shouldRetry(context: ZMActivity, extra: Bundle?): Boolean
}

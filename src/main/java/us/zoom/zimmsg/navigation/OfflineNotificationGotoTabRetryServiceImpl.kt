/*
 * Tells whether tab navigation should be retried for an activity launch: true only on a tablet
 * whose extras set either notification flag.
 */
package us.zoom.zimmsg.navigation

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import us.zoom.annotation.ZmRoute
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.navigation.IOfflineNotificationGotoTabRetryService

@ZmRoute(
    path = "/uicommon/navigation/offline_notification_goto_tab_retry"
)
@StabilityInferred(parameters = 1)
class OfflineNotificationGotoTabRetryServiceImpl: IOfflineNotificationGotoTabRetryService {
    override fun shouldRetry(context: ZMActivity, extra: Bundle?): Boolean {
        // Null extras give false without the device check; absent keys read as false, so a tablet
        // with empty extras also gets false.
        return extra?.let {
            // 只针对平板
            ZmDeviceUtils.isTabletNew(context) && (
                    // 来自 offline 消息
                    (it.getBoolean("pushNotification", false) ||
                            // 来自 回复即离线
                            it.getBoolean("isFromReplyOfflineNotification", false)
                    )
                    )
        } ?: false
    }
}

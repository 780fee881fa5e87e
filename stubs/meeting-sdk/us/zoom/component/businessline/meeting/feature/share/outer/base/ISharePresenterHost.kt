// Stands in for a missing part of the meeting SDK: what the share-out presenter's data sources reach through their host.
package us.zoom.component.businessline.meeting.feature.share.outer.base

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ShareNotifications
import us.zoom.proguard.ShareServiceApi

interface ISharePresenterHost {
    val api: ShareServiceApi?
    val lifecycleScope: CoroutineScope?
    val uiState: MeetingSettingsHolder.UiState
    val notifications: ShareNotifications
    val appCtx: Context?
}

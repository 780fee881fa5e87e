// Stands in for a missing part of the meeting SDK: starts a share of the chosen kind. No meeting engine stands behind
// it; the request is kept for the share-out flow to pick up. A screen share runs from the moment the screen-capture
// permission is granted until it is stopped; its state goes to the share module's UI state.
package us.zoom.proguard

import android.content.Intent
import android.media.projection.MediaProjectionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity

class ScreenShareApi {
    private val requested = MutableStateFlow<ShareAction?>(null)

    val requestedShare: StateFlow<ShareAction?> = requested

    fun startShare(type: ShareAction) {
        requested.value = type
    }

    /** How many times the screen-capture permission was asked for. */
    var permissionRequests = 0
        private set

    fun isSharingOut(): Boolean = MeetingSettingsHolder.shareUiStates.sharing.value == ShareCommands.SharingStarted

    fun startScreenShare(type: ShareAction) {
        startShare(type)
        requestScreenShare(false, false)
    }

    /** Asks the meeting screen's user for the screen capture; the answer comes back as the activity result. */
    fun requestScreenShare(retry: Boolean, fromSystemAlertWindow: Boolean) {
        permissionRequests++
        val activity = ZmMainMeetingActivity.getCurrent() ?: return
        val projection = activity.getSystemService(MediaProjectionManager::class.java) ?: return
        @Suppress("DEPRECATION")
        activity.startActivityForResult(projection.createScreenCaptureIntent(), ShareRequest.ScreenSharePermission.code)
    }

    fun handleScreenShareResult(data: Intent) {
        MeetingSettingsHolder.shareUiStates.contentInfo.value = ShareCommands.ShareScreenCommand(data)
        MeetingSettingsHolder.shareUiStates.sharing.value = ShareCommands.SharingStarted
    }

    fun handleSystemAlertWindowResult() = requestScreenShare(false, true)

    fun onMediaProjectionStarted() {
        MeetingSettingsHolder.shareUiStates.feedDataState.value = ShareOutFeedDataState.Ready()
    }

    fun stopScreenShare() {
        requested.value = null
        MeetingSettingsHolder.shareUiStates.sharing.value = ShareCommands.SharingStopped
        MeetingSettingsHolder.shareUiStates.feedDataState.value = ShareOutFeedDataState.NotReady
    }

    // The screen share that the local share status asks for; the flow's request stays until stopped.
    fun startShare() = startShare(ShareAction.ScreenShare)

    fun stopShare() {
        requested.value = null
    }
}

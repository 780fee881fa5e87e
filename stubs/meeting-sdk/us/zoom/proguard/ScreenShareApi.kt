// Stands in for a missing part of the meeting SDK: starts a share of the chosen kind (the screen, a file or photos that
// the meeting screen's pickers give, a web target's page). No meeting engine stands behind it. A screen share runs from
// the moment the screen-capture permission is granted until it is stopped; its state goes to the share module's UI
// state, its frames come from the screen capture, and the share-out presenter's permission checks run around it.
package us.zoom.proguard

import android.content.Intent
import android.media.projection.MediaProjectionManager
import java.util.concurrent.CopyOnWriteArrayList
import us.zoom.android.screen_capture.core.ScreenCaptureCenter
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.videomeetings.R

class ScreenShareApi {
    // The share action sheet's choice: the screen, a picked file or photos, or a web target's page.
    fun startShare(type: ShareAction) {
        val presenter = MeetingSettingsHolder.api?.getSharePresenter()
        when (type) {
            ShareAction.ScreenShare -> askForScreenShare()
            ShareAction.LocalFile -> presenter?.commandDataSource?.openFilePicker()
            ShareAction.VirtualBackgroundImage, ShareAction.EmojiBackgroundImage -> presenter?.commandDataSource?.openNativePhotoPicker()
            else -> presenter?.let { it.jobHelper.shareOutWebViewByUrl(it.commandDataSource.getWebShareUrl(type), null) }
        }
    }

    /** How many times the screen-capture permission was asked for. */
    var permissionRequests = 0
        private set

    fun isSharingOut(): Boolean = MeetingSettingsHolder.shareUiStates.sharing.value == ShareCommands.SharingStarted

    private fun presenterPermissions() = MeetingSettingsHolder.api?.getSharePresenter()?.permissionDataSource

    fun startScreenShare(type: ShareAction) = startShare(type)

    private fun askForScreenShare() {
        // The share's floating toolbar draws over other apps: without that right the user is asked first, and the
        // settings screen's answer (ShareRequest.SystemAlertWindow) goes on to the capture request.
        val permissions = presenterPermissions()
        if (permissions != null && !permissions.canDrawOverlays(false)) {
            permissions.showShareOutBlockAlert(ShareAlerts(OVERLAY_ALERT_TAG, R.string.zm_share_overlay_title_h16,
                R.string.zm_share_overlay_message_h16, R.string.zm_share_overlay_allow_h16,
                onPositiveClick = { permissions.requireDrawOverlaysPermission() }, hasNegativeButton = true))
            return
        }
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

    private val statusListeners = CopyOnWriteArrayList<ShareStatusListener>()
    private var nextSourceId = 1L

    fun addStatusListener(listener: ShareStatusListener) = statusListeners.addIfAbsent(listener)

    fun removeStatusListener(listener: ShareStatusListener) = statusListeners.remove(listener)

    /** The granted capture goes to the share-out jobs, whose screen share comes back to startSending. */
    fun handleScreenShareResult(data: Intent) {
        MeetingSettingsHolder.api?.getSharePresenter()?.jobHelper?.shareOutScreen(data)
    }

    /** The screen share's start: a new share source of the current meeting instance sends it. */
    fun startSending(data: Intent) {
        val confInstInfo = ConfInstInfo(FeatureFlags2.getCurrentConfInstType())
        val sourceId = nextSourceId++
        MeetingSettingsHolder.uiState.updateSettingsState(MeetingSettingsUiState(confInstInfo, SCREEN_SHARE_PORT, sourceId))
        MeetingSettingsHolder.shareUiStates.contentInfo.value = ShareCommands.ShareScreenCommand(data)
        MeetingSettingsHolder.shareUiStates.sharing.value = ShareCommands.SharingStarted
        statusListeners.forEach { it.onStarted() }
        ZmMeetingSDKMgr.getMeetingApi().getShareSendObservable().forEach { it.onStartSendShare(confInstInfo, SCREEN_SHARE_PORT, sourceId) }
        ZmMeetingSDKMgr.getConfInst().getShareStatusNotifier().forEach { it.onStartSendShare(confInstInfo, SCREEN_SHARE_PORT, sourceId) }
        // The capture takes the granted result; it starts once the projection's service runs (onMediaProjectionStarted).
        ScreenCaptureCenter.prepare(ScreenShareCaptureHost(AppContextProvider.getAppContext(), data))
        presenterPermissions()?.let {
            it.requestForegroundService()
            it.tryShowScreenShareModeSelector()
        }
    }

    fun handleSystemAlertWindowResult() = requestScreenShare(false, true)

    fun onMediaProjectionStarted() {
        MeetingSettingsHolder.shareUiStates.feedDataState.value = ShareOutFeedDataState.Ready()
        ScreenCaptureCenter.start()
    }

    fun stopScreenShare() {
        if (isSharingOut()) {
            val confInstInfo = ConfInstInfo(FeatureFlags2.getCurrentConfInstType())
            statusListeners.forEach { it.onStopped() }
            ZmMeetingSDKMgr.getMeetingApi().getShareSendObservable().forEach { it.onStopSendShare(confInstInfo, SCREEN_SHARE_PORT) }
            ZmMeetingSDKMgr.getConfInst().getShareStatusNotifier().forEach { it.onStopSendShare(confInstInfo, SCREEN_SHARE_PORT) }
            ScreenCaptureCenter.stop()
            presenterPermissions()?.closeForegroundService()
        }
        MeetingSettingsHolder.shareUiStates.sharing.value = ShareCommands.SharingStopped
        MeetingSettingsHolder.shareUiStates.feedDataState.value = ShareOutFeedDataState.NotReady
    }

    // The local share status's screen share: it follows the share that runs, and no engine keeps a mark of it.
    fun startShare() = Unit

    fun stopShare() = Unit

    companion object {
        private const val SCREEN_SHARE_PORT = "screen"
        const val OVERLAY_ALERT_TAG = "share_draw_overlays"
    }
}

// Stands in for a missing part of the meeting SDK: the engine's conference and share services as the share-out
// presenter calls them. No engine stands behind them: no documents, no PT shared file, no foreground service; the
// draw-over-apps right is asked for through the system's setting.
package us.zoom.proguard

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import java.nio.ByteBuffer

class ShareServiceApi {
    class ConfApi {
        val matchedCameraId: String? = null
        val isConfServiceAlive: Boolean = false
        fun canStopCurDocs(): Boolean = false
        fun returnToConfByIntegrationActivity() = Unit
        fun stopDocs() = Unit
    }

    class ShareApi {
        var pTSharedFile: Uri? = null
            private set
        val pTSharedFileStatus: Int = 0
        val isSDKCustomizeUIMode: Boolean = false
        private var inShareOutUi = false

        fun canStopWebWhiteBoard(): Boolean = false
        fun clearPTSharedFile() { pTSharedFile = null }
        fun isInShareOutUi(): Boolean = inShareOutUi
        fun showShareOutUi() { inShareOutUi = true }
        fun leaveShareOutUi() { inShareOutUi = false }
        fun onPtStartZappShare(previewUrl: String) = Unit
        fun onShareSourceAudioSharingPropertyChanged(confInstInfo: ConfInstInfo, shareSourceId: Long, audioMuted: Boolean) = Unit
        fun pushShareFrame(width: Int, height: Int, stride: Int, rectX: Int, rectY: Int, rectWidth: Int, rectHeight: Int, buffer: ByteBuffer) = Unit
        fun requestUpdateSharePortMode(info: ShareCommands) = Unit
        fun stopPresentToRoom(showPresentToRoomCancelStatus: Boolean) = Unit
        fun stopWebWhiteBoard() = Unit
        // No projection service runs on this host: it tells the meeting at once that the projection may start.
        fun requestForegroundService() {
            ApiProvider.getEventBus().emitCustomEventInScope(ApiProvider.mainScope(), CustomEvent.ShareRequestResult(ShareRequest.ScreenSharePermission.code))
        }
        fun closeForegroundService() = Unit
        fun onScreenCapturePermissionRequested(createScreenCaptureIntentBlock: (Intent) -> Unit) = Unit

        // Opens the system's draw-over-apps setting for this app from the meeting screen; its answer comes back as
        // the activity result of ShareRequest.SystemAlertWindow.
        fun requireDrawOverlaysPermission(): Boolean {
            val activity = ZmMainMeetingActivity.getCurrent() ?: return false
            @Suppress("DEPRECATION")
            activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)),
                ShareRequest.SystemAlertWindow.code)
            return true
        }
        fun canShareAudio(): Boolean = false
        fun shouldShowShareFileFromPtTip(): Boolean = false
        fun canShareScreenForSDK(): Boolean = true
    }

    private val confApi = ConfApi()
    private val shareApi = ShareApi()

    fun getConfApi(): ConfApi = confApi
    fun getShareApi(): ShareApi = shareApi
    fun shareApi(): ShareApi = shareApi
}

/*
 * Reacts to conference status, user status and camera events by turning FocusModeSettings on or
 * off and by emitting a co-host dialog event. registerCameraCallbacks attaches this object to the
 * SDK's conf-status live data, to the permission agent and to either the capturer's bridge path or
 * the current camera, and unregisterCameraCallbacks detaches the same three the same way, so calls
 * must be paired. Conf status command 7 leads to autoStartVideo, which enables FocusModeSettings
 * at once or requests the camera permission. A granted result then comes back through
 * onRequestPermissionsResult, while camera disconnects and errors disable the setting on
 * mainScope.
 */
package us.zoom.component.businessline.meeting.business.handler

import android.content.Context
import android.content.pm.PackageManager
import com.belrozo.nydus.VideoCapturer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.proguard.ActivityResultListener
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.BizHandler
import us.zoom.proguard.CameraListener
import us.zoom.proguard.CameraPermissionHelper
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.ConfUserHelper
import us.zoom.proguard.FeatureFlags
import us.zoom.proguard.FocusModeSettings
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.PermissionUtil
import us.zoom.proguard.SysPermissionAgent
import us.zoom.proguard.ZmLog

/**
 * Handle video-specific logic; e.g. handle events related to camera.
 */
internal class ZmVideoBizHandler(
    private val appCtx: Context,
    private val mainScope: CoroutineScope,
    private val sdk: MeetingSdk,
    private val eventBus: MeetingEventBus,
    private val sysPermAgent: SysPermissionAgent
) : BizHandler,
    ConfStatusListener,
    ActivityResultListener,
    CameraListener {

    companion object {
        private const val TAG = "ZmVideoBizHandler"

        /**
         * Read once from PermissionUtil and used both to issue the camera request and to match its
         * result, so both sides always agree.
         */
        private val REQUEST_CODE_CAMERA_PERMISSION = PermissionUtil.getCameraRequestCode()
    }

    /**
     * Does nothing, so user list changes have no effect on this handler.
     */
    override fun onUserListChanged(
        confInstInfo: ConfInstInfo,
        userCMD: Int,
        userIDArray: LongArray,
        uniqueUserIDArray: LongArray,
        userActionArray: IntArray,
        isMyselfArray: BooleanArray
    ) {
        // Ignore
    }

    override fun unregisterCameraCallbacks() {
        sdk.confStatus.liveData().unobserve(this)
        sysPermAgent.removeListener(this)

        val videoCapturer = VideoCapturer.getInstance()
        // Exactly one callback path is used: the bridge path registers on the capturer itself,
        // otherwise on the current camera, which may be null, and then nothing is attached or
        // removed.
        if (videoCapturer.isCameraBridgeEnabled) {
            videoCapturer.removeNewPathCameraCaptureCallback(this)
            return
        }
        val cameraCapture = videoCapturer.getCamera()
        cameraCapture?.removeCameraCaptureCallback(this)
    }

    override fun registerCameraCallbacks() {
        sdk.confStatus.liveData().observe(this)
        sysPermAgent.addListener(this)

        val videoCapturer = VideoCapturer.getInstance()
        if (videoCapturer.isCameraBridgeEnabled) {
            videoCapturer.addNewPathCameraCaptureCallback(this)
            return
        }

        val cameraCapture = videoCapturer.getCamera()
        cameraCapture?.addCameraCaptureCallback(this)
    }

    override fun onCameraClosed(cameraId: String) {
        ZmLog.i(TAG, "onCameraClose called, cameraID=$cameraId")
    }

    /**
     * Ignores both arguments and disables the setting on the caller's thread, unlike the camera
     * disconnect and error paths, which launch on mainScope.
     */
    private fun handleHostMuteMyVideo(confInstInfo: ConfInstInfo, userID: Long) {
        ZmLog.i(TAG, "handleHostMuteMyVideo called")
        FocusModeSettings.enable(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Runs once per permission entry, so startVideo may run several times; that is harmless
        // because startVideo checks isEnabled first. getOrNull treats a missing grant entry as not
        // granted, and results for other request codes are ignored.
        for (i in permissions.indices) {
            when (requestCode) {
                REQUEST_CODE_CAMERA_PERMISSION -> if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) {
                    startVideo()
                }
            }
        }
    }

    override fun onCameraDisconnected(cameraId: String) {
        ZmLog.i(TAG, "onCameraDisconnected called, cameraID=$cameraId")
        mainScope.launch {FocusModeSettings.enable(false)}
    }

    override fun onCameraError(cameraId: String, error: Int) {
        ZmLog.i(TAG, "onCameraError called, cameraID=$cameraId, error=$error")
        mainScope.launch {FocusModeSettings.enable(false)}
    }

    private fun handleHostAskToUnmuteMyVideo(confInstInfo: ConfInstInfo, userID: Long) {
        ZmLog.i(TAG, "handleHostAskToUnmuteMyVideo called")
        // Any one of these three conditions suppresses the dialog entirely.
        if (FocusModeSettings.isEnabled() || FeatureFlags.isEnabled() || AppContextHolder.di.session.isDirectShareClient) {
            return
        }

        // If no user is found for userID, no event is emitted; otherwise the dialog is told
        // whether that user is the host.
        val userInfo = ConfUserHelper.getUserInfo(confInstInfo, userID)
        userInfo?.let {
            eventBus.emitDialogEventInScope(
                mainScope,
                ZmMeetingDialogEvent.CoHostEvent(
                    ZmMeetingDialogEvent.Action.SHOW,
                    ConfUserHelper.isHost(userInfo)
                )
            )
        }
    }

    private fun startVideo() {
        // The check avoids enabling a setting that is already on, which keeps repeated permission
        // grants idempotent.
        if (!FocusModeSettings.isEnabled()) {
            FocusModeSettings.enable(true)
        }
    }

    private fun autoStartVideo() {
        ZmLog.i(TAG, "handleVideoAutoStart called")
        // Starting video needs the camera permission; request it if missing
        if (CameraPermissionHelper.hasCameraPermission(appCtx)) {
            startVideo()
        } else {
            ZmLog.i(TAG, "handleVideoAutoStart called, request permission")
            // The grant outcome arrives later through onRequestPermissionsResult; a false return
            // here is only logged and never retried.
            val result = sysPermAgent.requestPermission(REQUEST_CODE_CAMERA_PERMISSION)
            if (!result) {
                ZmLog.i(TAG, "handleVideoAutoStart failed, request permission failed")
            }
        }
    }

    override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
        when (cmd) {
            // Any other conf status command is ignored.
            7 -> autoStartVideo()
        }
    }

    override fun OnUserStatusChanged(
        confInstInfo: ConfInstInfo,
        cmd: Int,
        userID: Long,
        userAction: Int,
        isMyself: Boolean
    ) {
        // Command 28 goes to the mute handler and 29 to the ask-to-unmute handler; all other
        // commands are ignored.
        when(cmd) {
            28 -> handleHostMuteMyVideo(confInstInfo, userID)
            29 -> handleHostAskToUnmuteMyVideo(confInstInfo, userID)
        }
    }
}

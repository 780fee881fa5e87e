// Stands in for a missing part of the meeting SDK: the share module's repository: the flashlight of the camera that is
// shared (kept, and saved when the capture stops) and the end of a share that this device sent.
package us.zoom.proguard

import com.belrozo.nydus.camera.ZMCameraMgr

class ShareRepository {
    private var flashlightOn = false

    fun isFlashlightOn(): Boolean = flashlightOn

    fun toggleFlashlight() {
        if (ZMCameraMgr.turnOnOrOffFlashlight(!flashlightOn)) {
            flashlightOn = !flashlightOn
        }
    }

    fun saveFlashlightStatus() = Unit

    fun resetFlashlight() {
        if (flashlightOn) ZMCameraMgr.turnOnOrOffFlashlight(false)
        flashlightOn = false
    }

    fun onShareSendStopped() {
        MeetingSettingsHolder.shareUiStates.feedDataState.value = ShareOutFeedDataState.NotReady
        MeetingSettingsHolder.uiState.updateSettingsState(null)
    }
}

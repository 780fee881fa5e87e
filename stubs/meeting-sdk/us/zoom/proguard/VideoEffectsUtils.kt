// Stands in for a missing part of the meeting SDK: the video-effects engine's camera helpers, over Android's CameraManager.
package us.zoom.proguard

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

class VideoEffectsUtils(private val appCtx: Context, private val source: VideoEffectsSource) {
    private fun cameraIds(): List<String> =
        appCtx.getSystemService(CameraManager::class.java)?.cameraIdList?.toList() ?: emptyList()

    fun getCameraCount(): Int = cameraIds().size

    // True when the camera faces the user.
    fun getCameraFacing(cameraId: String?): Boolean = cameraId != null && cameraId in cameraIds() &&
        appCtx.getSystemService(CameraManager::class.java).getCameraCharacteristics(cameraId)
            .get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT

    // Selects the next camera and, when asked, tells the camera listeners.
    fun switchToNextCam(notify: Boolean) {
        val ids = cameraIds()
        if (ids.isEmpty()) return
        val next = ids[(ids.indexOf(source.userSelectedCamera) + 1) % ids.size]
        source.userSelectedCamera = next
        if (notify) ZmEventBus.getInstance().post(CameraChangeListener::class.java) { it.onAfterSwitchCamera(next) }
    }
}

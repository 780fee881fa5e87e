// Stands in for a missing part of the meeting SDK: the camera, avatar and video-effect services the join preview uses.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

interface AVPreviewApi {
    fun switchToNextCam(notify: Boolean): Boolean

    fun launchVEPage(activity: FragmentActivity)

    fun requestCamPermission(requestCode: Int, activity: FragmentActivity)

    fun getUserSelectedCamera(): String?

    fun isShow3DAvatarInNewJoinFlow(): Boolean

    fun isSupportSwitchCamera(): Boolean

    fun getNumberOfCameras(): Int

    fun getUserPic(): AvatarModel?

    fun getCameraBtnAxTextId(cameraId: String): Int?
}

// Stands in for a missing part of the meeting SDK: the request codes of the meeting's permission requests.
package us.zoom.proguard

object PermissionUtil {
    private const val CAMERA_REQUEST_CODE = 1001

    fun getCameraRequestCode(): Int = CAMERA_REQUEST_CODE
}

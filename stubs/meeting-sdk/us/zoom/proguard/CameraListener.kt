// Stands in for a missing part of the meeting SDK: hears the state of the camera that the engine captures from.
package us.zoom.proguard

interface CameraListener {
    fun onCameraClosed(cameraId: String) {}

    fun onCameraDisconnected(cameraId: String) {}

    fun onCameraError(cameraId: String, error: Int) {}
}

// Stands in for a missing part of the meeting SDK: hears changes of the device's cameras.
package us.zoom.proguard

interface CameraChangeListener {
    fun onCameraListUpdated() {}
    fun onAfterSwitchCamera(newCameraID: String) = onCameraChanged(newCameraID)

    fun onCameraChanged(newCameraID: String) {}
}

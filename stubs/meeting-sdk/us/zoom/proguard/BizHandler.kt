// Stands in for a missing part of the meeting SDK: a business handler that listens to the camera while the meeting runs.
package us.zoom.proguard

interface BizHandler {
    fun registerCameraCallbacks()

    fun unregisterCameraCallbacks()
}

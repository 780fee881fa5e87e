// Stands in for a missing part of the meeting SDK: passes the video-effects engine's callbacks to the registered listeners.
package us.zoom.proguard

class VideoEffectsDispatcher {
    private val listeners = mutableListOf<VideoEffectsDispatchListener>()

    fun register(listener: VideoEffectsDispatchListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregister(listener: VideoEffectsDispatchListener) {
        listeners.remove(listener)
    }

    // The engine found the camera list changed.
    fun onCameraListUpdated() {
        listeners.toList().filterIsInstance<CameraChangeListener>().forEach { it.onCameraListUpdated() }
    }
}

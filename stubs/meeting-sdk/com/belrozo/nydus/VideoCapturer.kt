// Stands in for a missing part of the meeting SDK: the engine's camera capturer. Without a device it has no camera open; it keeps the listeners it is given.
package com.belrozo.nydus

import us.zoom.proguard.CameraListener

class VideoCapturer private constructor() {
    // The camera that the engine captures from.
    class CameraCapture {
        private val callbacks = mutableListOf<CameraListener>()

        fun addCameraCaptureCallback(listener: CameraListener) {
            callbacks.add(listener)
        }

        fun removeCameraCaptureCallback(listener: CameraListener) {
            callbacks.remove(listener)
        }
    }

    private val newPathCallbacks = mutableListOf<CameraListener>()

    // Whether the new camera path is on; the stand-in uses the old one.
    val isCameraBridgeEnabled: Boolean = false

    fun addNewPathCameraCaptureCallback(listener: CameraListener) {
        newPathCallbacks.add(listener)
    }

    fun removeNewPathCameraCaptureCallback(listener: CameraListener) {
        newPathCallbacks.remove(listener)
    }

    fun getCamera(): CameraCapture? = null

    companion object {
        private val instance = VideoCapturer()

        @JvmStatic fun getInstance(): VideoCapturer = instance
    }
}

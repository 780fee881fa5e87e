// Stands in for a missing part of the meeting SDK: a receiver of screen capture events.
package us.zoom.proguard

import android.media.Image

interface CaptureListener {
    fun onImage(image: Image) {}
    fun onStopped() {}
    fun onVirtualDisplayCreated() {}
    fun onSurfaceUpdated() {}
    fun onScreenOff() {}
    fun onStatusChanged() {}
}

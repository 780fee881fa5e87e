// Stands in for a missing part of the meeting SDK: what a capture processor reports to the capture center.
package us.zoom.proguard

import android.media.Image

interface ImageReaderCallback {
    fun onImageAvailable(img: Image)
    fun onMediaProjectionStop()
    fun onVirtualDisplayCreatedResult(success: Boolean)
    fun onInvalidImageReaderSize()
    fun onVirtualDisplaySurfaceUpdated()
}

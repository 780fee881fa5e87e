// Stands in for a missing part of the meeting SDK: shares out what a camera sees. A JVM host has no camera device: the
// view keeps which camera it shows and stays dark.
package us.zoom.proguard

import android.content.Context
import android.graphics.Color

class CameraContentView(onContentChanged: () -> Unit, context: Context) : BaseShareOutView(onContentChanged, context) {
    var cameraId: String? = null

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun switchCamera(cameraId: String) {
        this.cameraId = cameraId
        onContentChanged()
    }
}

// Stands in for a missing part of the meeting SDK: the annotation layer over content that this device shares out, as
// the share-out screen reaches it.
package us.zoom.proguard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

interface ShareOutAnnotationHandler {
    fun attachAnnotationLayer(container: FrameLayout, lifecycleOwner: LifecycleOwner, context: Context)
    fun hasAnnotationContent(): Boolean
    fun isAnnotationActive(): Boolean
    fun drawAnnotation(canvas: Canvas?)
    fun onAnnotationStateChanged(state: ShareAnnotationState)
    fun onFrameDrawn(bitmap: Bitmap, canvas: Canvas)
    fun disableAnnotation()
}

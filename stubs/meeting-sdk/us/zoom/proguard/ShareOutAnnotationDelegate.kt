// Stands in for a missing part of the meeting SDK: the annotation over content that this device shares out. The
// annotation engine that would draw it is absent: the delegate keeps whether annotation is on and over which content,
// draws nothing, and asks its host for a new frame when that changes.
package us.zoom.proguard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

class ShareOutAnnotationDelegate(private val host: ShareOutAnnotationHost) {
    var enabled = false
        private set
    var content: ShareCommands? = null
        private set

    fun setAnnotationEnabled(enabled: Boolean) {
        if (this.enabled != enabled) {
            this.enabled = enabled
            host.requestRecapture()
        }
    }

    fun attachAnnotationLayer(container: FrameLayout, lifecycleOwner: LifecycleOwner, context: Context) = Unit

    fun onShareOutViewChanged(info: ShareCommands, view: BaseShareOutView) {
        content = info
    }

    fun clearAnnotation() {
        content = null
        enabled = false
    }

    fun getAnnotationBitmap(): Bitmap? = host.getShareBitmap()
    fun hasAnnotationContent(): Boolean = false
    fun isAnnotationActive(): Boolean = enabled && content != null
    fun drawAnnotation(canvas: Canvas?) = Unit
    fun onAnnotationStateChanged(state: ShareAnnotationState) = Unit
    fun onFrameDrawn(bitmap: Bitmap, canvas: Canvas) = Unit
    fun onContentHeightChanged(height: Int) = Unit
    fun onSettingsChanged(info: MeetingSettingsUiState) = Unit
    fun updateToolbarVisibility(visible: Boolean) = Unit

    fun release() {
        clearAnnotation()
    }
}

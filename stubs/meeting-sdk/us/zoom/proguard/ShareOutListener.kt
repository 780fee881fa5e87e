// Stands in for a missing part of the meeting SDK: what the share-out fragment tells its activity's share-out screen:
// content, frames and capture go to the annotation handler, content and settings changes to the UI listener.
package us.zoom.proguard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class ShareOutListener(private val controller: ShareOutUiController) {
    fun attach(container: FrameLayout, lifecycleOwner: LifecycleOwner, context: Context) {
        controller.annotationHandler?.attachAnnotationLayer(container, lifecycleOwner, context)
    }

    fun onBitmapDrawn(bitmap: Bitmap, canvas: Canvas) {
        controller.annotationHandler?.onFrameDrawn(bitmap, canvas)
    }

    fun updateCanvas(canvas: Canvas?) {
        controller.annotationHandler?.drawAnnotation(canvas)
    }

    fun onSourceInfoChanged(info: MeetingSettingsUiState) {
        controller.uiListener?.onSettingsChanged(info)
    }

    fun onEmptyShareOutSet() {
        controller.annotationHandler?.disableAnnotation()
    }

    fun onContentViewAttached(info: ShareCommands, view: BaseShareOutView) {
        controller.uiListener?.onShareOutViewChanged(info, view)
    }

    /** New frames can show the flashlight button. */
    fun onFrameReady() {
        controller.uiListener?.onFlashLightButtonNeedRefresh()
    }

    fun onCapturingStateChanged(state: CapturingFrameState) {
        val capturing = state == CapturingFrameState.Started || state == CapturingFrameState.Resumed
        controller.annotationHandler?.onAnnotationStateChanged(ShareAnnotationState(capturing))
    }

    /** Shared web content does not follow links while it is annotated. */
    fun canNavigate(): Boolean = controller.annotationHandler?.isAnnotationActive() != true

    fun isInterrupted(): Boolean = false

    fun setBottomSpace(space: Int) {
        controller.bottomSpace = space
    }

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity): ShareOutListener = ShareOutListener(ShareOutUiController.from(activity))
    }
}

// Stands in for a missing part of the meeting SDK: the remote-control panel that floats a cursor over the meeting canvas and passes the controller's taps to the view under it.
package us.zoom.hybridsdk.host.internal.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import us.zoom.proguard.ZmLog

class FloatingViewPanel {
    fun interface OnKeyboardDismissedListener {
        fun onKeyboardDismissed(nativeHandle: Long)
    }

    private var keyboardDismissedListener: OnKeyboardDismissedListener? = null
    private var nativeHandle = 0L
    private var controllerInput = false
    private var cursor: View? = null
    private var canvas: ViewGroup? = null

    fun setOnKeyboardDismissedListener(listener: OnKeyboardDismissedListener?) {
        keyboardDismissedListener = listener
    }

    fun setNativeHandle(handle: Long) {
        nativeHandle = handle
    }

    fun startControllerInput() {
        controllerInput = true
    }

    // Ending the controller's input closes its keyboard, which the engine hears of.
    fun stopControllerInput(handle: Long) {
        if (!controllerInput) return
        controllerInput = false
        keyboardDismissedListener?.onKeyboardDismissed(handle)
    }

    fun isShowing(): Boolean = cursor?.parent != null

    // Puts the cursor on the overlay host; taps go to the views of the canvas.
    fun show(context: Context, overlayHost: ViewGroup, canvas: ViewGroup, renderHandle: Long) {
        this.canvas = canvas
        val view = cursor ?: View(context).apply { setBackgroundColor(Color.RED) }.also { cursor = it }
        if (view.parent !== overlayHost) {
            (view.parent as? ViewGroup)?.removeView(view)
            overlayHost.addView(view, ViewGroup.LayoutParams(CURSOR_SIZE, CURSOR_SIZE))
        }
    }

    fun hide(handle: Long) {
        cursor?.let { (it.parent as? ViewGroup)?.removeView(it) }
        stopControllerInput(handle)
    }

    // The engine's render geometry; the canvas here is drawn at its own size, so nothing is rescaled.
    fun updateRenderInfo(renderInfo: ByteArray?) {}

    fun isHitMouse(x: Float, y: Float): Boolean {
        val view = cursor ?: return false
        if (!isShowing()) return false
        return x >= view.translationX && x < view.translationX + CURSOR_SIZE &&
            y >= view.translationY && y < view.translationY + CURSOR_SIZE
    }

    fun updateMousePosition(x: Float, y: Float) {
        cursor?.translationX = x
        cursor?.translationY = y
    }

    fun performClick(x: Int, y: Int): Boolean = viewAt(x, y)?.performClick() ?: false

    fun performDoubleClick(x: Int, y: Int): Boolean = performClick(x, y) and performClick(x, y)

    fun performLongClick(x: Int, y: Int): Boolean = viewAt(x, y)?.performLongClick() ?: false

    fun logState(tag: String) {
        ZmLog.info(TAG, "%s showing=%b controllerInput=%b", tag, isShowing(), controllerInput)
    }

    fun release() {
        keyboardDismissedListener = null
        cursor = null
        canvas = null
    }

    // The deepest clickable view of the canvas that holds the point.
    private fun viewAt(x: Int, y: Int): View? {
        var group: ViewGroup = canvas ?: return null
        var found: View? = null
        val rect = Rect()
        while (true) {
            val hit = (group.childCount - 1 downTo 0).map { group.getChildAt(it) }.firstOrNull {
                it.visibility == View.VISIBLE && it.getGlobalVisibleRect(rect) && rect.contains(x, y)
            } ?: return found
            if (hit.isClickable) found = hit
            group = hit as? ViewGroup ?: return found
        }
    }

    private companion object {
        const val TAG = "FloatingViewPanel"
        const val CURSOR_SIZE = 24
    }
}

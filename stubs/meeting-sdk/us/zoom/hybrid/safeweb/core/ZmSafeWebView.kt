// Stands in for a missing part of the meeting SDK: the web view its web pages run in.
package us.zoom.hybrid.safeweb.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowInsets
import org.json.JSONObject
import us.zoom.prism.webview.ZMPrismNestedScrollWebView

open class ZmSafeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ZMPrismNestedScrollWebView(context, attrs) {
    private var handleInsets = false
    private var disallowInterceptOf: Class<*>? = null

    // The page's script reads the object under this name.
    fun setJsInterface(jsInterface: Any) {
        addJavascriptInterface(jsInterface, JS_INTERFACE_NAME)
    }

    // While set, the page lays itself out around the window insets, so the view takes them all.
    fun setHandleInsets(handle: Boolean) {
        handleInsets = handle
        requestApplyInsets()
    }

    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets =
        if (handleInsets) insets.consumeSystemWindowInsets() else super.onApplyWindowInsets(insets)

    // A touch that starts on the page keeps the nearest ancestor of this class (a pager, say)
    // from taking over the gesture; null lets ancestors intercept again.
    fun setRequestDisallowInterceptTouchEventOfView(viewClass: Class<*>?) {
        disallowInterceptOf = viewClass
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val cls = disallowInterceptOf
        if (cls != null && event.actionMasked == MotionEvent.ACTION_DOWN) {
            var p = parent
            while (p != null && !cls.isInstance(p)) p = p.parent
            p?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

    // Hands a message to the page as a window message event.
    fun postJsMessage(message: String) {
        evaluateJavascript("window.postMessage(${JSONObject.quote(message)}, '*')", null)
    }

    private var destroyed = false

    // A view that is torn down in two places is destroyed once.
    override fun destroy() {
        if (destroyed) return
        destroyed = true
        super.destroy()
    }

    fun release() {
        if (destroyed) return
        stopLoading()
        (parent as? ViewGroup)?.removeView(this)
        destroy()
    }

    // Takes the view off its parent but keeps the page, so a later host can show it again.
    fun detach() {
        (parent as? ViewGroup)?.removeView(this)
    }

    // The page's timers and media run only while its host is resumed.
    fun dispatchLifecycleState(state: androidx.lifecycle.Lifecycle.State) {
        if (destroyed) return
        if (state == androidx.lifecycle.Lifecycle.State.RESUMED) onResume()
        else if (state == androidx.lifecycle.Lifecycle.State.STARTED) onPause()
    }

    companion object {
        const val JS_INTERFACE_NAME = "zmNativeParams"
    }

    // A released view shows no page again.
    val isDestroyed: Boolean get() = destroyed
}

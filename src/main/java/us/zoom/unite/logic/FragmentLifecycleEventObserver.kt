/*
 * Ties a ZmSafeWebView's lifetime to a LifecycleOwner. Each lifecycle event is forwarded to the
 * WebView as the event's target state. On ON_DESTROY the WebView is either released or only
 * detached, depending on the DestroyAction fixed at construction. Both the destroy path and the
 * manual release call go through cleanUpWebView, which first moves a MutableContextWrapper's base
 * context to the application context.
 */
package us.zoom.unite.logic

import android.content.MutableContextWrapper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class FragmentLifecycleEventObserver(
    webView: ZmSafeWebView,
    private val destroyAction: DestroyAction
) : LifecycleEventObserver {

    /**
     * Held weakly so the observer does not keep the WebView alive; once get() returns null, every
     * later call does nothing.
     */
    private val webViewRef = WeakReference(webView)

    enum class DestroyAction {
        RELEASE,
        DETACH
    }

    /**
     * Does nothing if the WebView has been collected or the reference was already cleared by an
     * earlier release or destroy.
     */
    fun release(isRelease: Boolean) {
        webViewRef.get()?.let { webView ->
            cleanUpWebView(webView, isRelease)
        }
    }

    private fun cleanUpWebView(webView: ZmSafeWebView, isRelease: Boolean) {
        val webViewContext = webView.context
        // Only a MutableContextWrapper can have its base context swapped; any other context is
        // left in place and only a warning is logged.
        if (webViewContext is MutableContextWrapper) {
            val applicationContext = webViewContext.applicationContext
            if (applicationContext != null) {
                webViewContext.baseContext = applicationContext
            }
        } else {
            ZmLog.warn(TAG, "maybe leak because of context")
        }

        if (isRelease) {
            webView.release()
            webViewRef.clear()
        } else {
            webView.detach()
        }
    }

    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        // Forward lifecycle event to the bound SafeWebView.
        val webView = webViewRef.get() ?: return

        webView.dispatchLifecycleState(event.targetState)

        if (event == Lifecycle.Event.ON_DESTROY) {
            cleanUpWebView(webView, destroyAction == DestroyAction.RELEASE)
            // cleanUpWebView clears the reference only when releasing, so this clear is what stops
            // later events from reaching a WebView that was merely detached.
            webViewRef.clear()
        }
    }

    companion object {
        private const val TAG = "FragmentLifecycleEventObserver"
    }
}

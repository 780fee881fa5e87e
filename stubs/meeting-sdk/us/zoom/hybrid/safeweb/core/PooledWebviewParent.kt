// Stands in for a missing part of the meeting SDK: a layout that holds one web view for its page and releases it when the page's lifecycle ends.
package us.zoom.hybrid.safeweb.core

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PooledWebviewParent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private var webView: ZmSafeWebView? = null

    // The web view of this parent, made on first use; null in the layout editor.
    fun getSafeWebview(): ZmSafeWebView? {
        if (isInEditMode) return null
        return webView ?: ZmSafeWebView(context).also {
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView = it
        }
    }

    fun setLifecyceOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                webView?.let { removeView(it); it.release() }
                webView = null
            }
        })
    }
}

// Stands in for a missing part of the meeting SDK: holds an app page's web view and the view it sits in.
package us.zoom.proguard

import android.view.ViewGroup
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.unite.logic.SafeWebViewWrapper

class ZappContainerManager(private val container: ViewGroup?) {
    private var wrapper: SafeWebViewWrapper? = null

    fun getContainer(): ViewGroup? = container

    fun getWebViewWrapper(): SafeWebViewWrapper? = wrapper

    // Puts a new web view into the container.
    fun init(): ZmSafeWebView? {
        val parent = container ?: return null
        val webView = ZmSafeWebView(parent.context)
        parent.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        wrapper = SafeWebViewWrapper().also { it.setWebView(webView) }
        return webView
    }

    fun release() {
        wrapper?.getWebView()?.destroy()
        wrapper?.setWebView(null)
        wrapper = null
    }
}

// Stands in for a missing part of the meeting SDK: holds a page logic's web view and the id the engine knows it by.
package us.zoom.unite.logic

import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import java.util.concurrent.atomic.AtomicInteger

open class SafeWebViewWrapper {
    private var webView: ZmSafeWebView? = null
    private val webViewId = "webview-" + NEXT_ID.incrementAndGet()

    fun getWebView(): ZmSafeWebView? = webView
    val safeWebView: ZmSafeWebView? get() = webView

    fun setWebView(view: ZmSafeWebView?) {
        webView = view
    }

    fun getWebViewId(): String = webViewId

    // The engine's number for the kind of page; 0 when the page does not say.
    open fun getAppType(): Int = 0

    // Decides for the page's web client whether a url is kept from loading.
    private var urlOverrideListener: us.zoom.proguard.WebViewClientHost.UrlOverrideListener? = null

    fun setUrlOverrideListener(listener: us.zoom.proguard.WebViewClientHost.UrlOverrideListener?) {
        urlOverrideListener = listener
    }

    fun getUrlOverrideListener(): us.zoom.proguard.WebViewClientHost.UrlOverrideListener? = urlOverrideListener

    private companion object {
        val NEXT_ID = AtomicInteger()
    }
}

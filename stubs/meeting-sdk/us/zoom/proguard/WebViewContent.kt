// Stands in for a missing part of the meeting SDK: shares out a web page. Links are followed only while the share-out
// screen lets the page navigate; each loaded page asks for a new frame.
package us.zoom.proguard

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class WebViewContent(private val canNavigate: () -> Boolean, onContentChanged: () -> Unit, context: Context) :
    BaseShareOutView(onContentChanged, context) {
    protected val webView = WebView(context)

    init {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = !canNavigate()

            override fun onPageFinished(view: WebView, url: String?) = onContentChanged()
        }
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setWebViewUrl(url: String) = webView.loadUrl(url)

    override fun release() {
        webView.destroy()
        super.release()
    }

    companion object {
        /** Null when this device has no web view. */
        @JvmStatic
        fun create(canNavigate: () -> Boolean, onContentChanged: () -> Unit, context: Context): WebViewContent? = try {
            WebViewContent(canNavigate, onContentChanged, context)
        } catch (e: RuntimeException) {
            ZmLog.e("WebViewContent", "no web view", e)
            null
        }
    }
}

// Stands in for a missing part of the meeting SDK: the unify web view, a frame around one plain web view that serves an offline app's files through its asset loader.
package us.zoom.unify.webview

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.webkit.WebViewAssetLoader
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.WebViewHost

class UnifyWebView(context: Context) : FrameLayout(context) {
    // Counts the pages that started loading in this view.
    class NavigationTracking {
        private var count = 0
        fun getCount(): Int = count
        internal fun onNavigate() {
            count++
        }
    }

    val createStartTime: Long = System.currentTimeMillis()
    val realWebView: ZmSafeWebView? = ZmSafeWebView(context)
    val createEndTime: Long = System.currentTimeMillis()
    var loadingAniEnd: Long = 0L
        private set
    val navigationTracking = NavigationTracking()

    // The first url loaded in this view.
    var homeUrl: String = ""
        private set
    val webViewInternal: UnifyWebView get() = this

    private var assetLoader: WebViewAssetLoader? = null
    private val listeners = mutableListOf<Listener>()

    init {
        realWebView?.settings?.javaScriptEnabled = true
        realWebView?.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                assetLoader?.shouldInterceptRequest(request.url)

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                navigationTracking.onNavigate()
                listeners.forEach { it.onNavigateStart(this@UnifyWebView, url.orEmpty()) }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                if (loadingAniEnd == 0L) loadingAniEnd = System.currentTimeMillis()
                listeners.forEach { it.onNavigateFinished(this@UnifyWebView, url.orEmpty()) }
            }
        }
        realWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listeners.forEach { (it as? WebViewHost)?.onProgressChanged(this@UnifyWebView, newProgress) }
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                listeners.forEach { (it as? WebViewHost)?.onReceivedTitle(this@UnifyWebView, title) }
            }
        }
        addView(realWebView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun isReady(): Boolean = realWebView != null

    fun setOfflineAssetLoader(loader: WebViewAssetLoader) {
        assetLoader = loader
    }

    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (homeUrl.isEmpty()) homeUrl = url
        realWebView?.loadUrl(url, additionalHttpHeaders)
    }

    // A url whose files the offline asset loader serves.
    fun loadLocalUrl(url: String) = loadUrl(url, emptyMap())

    fun dispatchLifecycleState(state: Lifecycle.State) {
        realWebView?.dispatchLifecycleState(state)
    }

    // Told when a page starts and finishes loading; one that is also a WebViewHost hears progress and title too.
    interface Listener {
        fun onNavigateStart(webView: UnifyWebView, url: String)
        fun onNavigateFinished(webView: UnifyWebView, url: String)
    }

    fun getWebView(): WebView? = realWebView

    fun addListener(listener: Listener) {
        if (listener !in listeners) listeners.add(listener)
    }

    // The page follows the owner's lifecycle; the listeners that are the owner go with it.
    fun bindLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            dispatchLifecycleState(event.targetState)
            if (event == Lifecycle.Event.ON_DESTROY) listeners.removeAll { it === owner }
        })
    }
}

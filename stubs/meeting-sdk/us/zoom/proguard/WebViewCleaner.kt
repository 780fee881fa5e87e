// Stands in for a missing part of the meeting SDK: resets, tags and tears down its web views.
package us.zoom.proguard

import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView

object WebViewCleaner {
    // Stops what the view is doing and forgets its history before a new page is loaded.
    @JvmStatic fun reset(webView: WebView) {
        webView.stopLoading()
        webView.clearHistory()
    }

    // With once set, a suffix already in the user agent is not added again.
    @JvmStatic fun appendUserAgent(webView: WebView, suffix: String, once: Boolean) {
        val settings = webView.settings
        val agent = settings.userAgentString ?: ""
        if (once && agent.contains(suffix)) return
        settings.userAgentString = agent + suffix
    }

    // The major version of the system web view; 0 when it is unknown.
    @JvmStatic fun getMajorVersion(): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return 0
        val name = WebView.getCurrentWebViewPackage()?.versionName ?: return 0
        return name.substringBefore('.').toIntOrNull() ?: 0
    }

    @JvmStatic fun clean(webView: WebView) {
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}

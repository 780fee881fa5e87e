// Stands in for a missing part of the meeting SDK: the web client's hooks that a page logic sets.
package us.zoom.proguard

import android.webkit.WebView

class WebViewClientHost private constructor() {
    interface UrlOverrideListener {
        // A listener answers under one of these names; the others lead to it.
        fun shouldOverrideUrl(webView: WebView, url: String): Boolean = shouldOverrideUrlLoading(webView, url)
        fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean = false
        fun shouldOverrideUrlLoading(webView: WebView, url: String, iframeSrc: String): Boolean = shouldOverrideUrlLoading(webView, url)
    }
}

// Stands in for a missing part of the meeting SDK: the web client's hooks that a page logic sets.
package us.zoom.proguard

import android.webkit.WebView

class WebViewClientHost private constructor() {
    interface UrlOverrideListener {
        fun shouldOverrideUrl(webView: WebView, url: String): Boolean
    }
}

// Stands in for a missing part of the meeting SDK: the addresses of its web pages, which the engine hands out, and their cookies.
package us.zoom.proguard

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView

class UniteConfig private constructor() {
    enum class UniteConfigHolder {
        DIAGNOSTICS,
        NETWORK_DIAGNOSTIC;

        // No page address is known until the engine (or a caller) sets one.
        private var url: String = ""

        fun getUrl(): String = url

        fun setUrl(url: String) {
            this.url = url
        }

        fun getHost(): String = Uri.parse(url).host ?: ""

        fun getDomain(): String = getHost()

        fun hasCookie(context: Context): Boolean =
            url.isNotEmpty() && !CookieManager.getInstance().getCookie(url).isNullOrEmpty()

        // The engine's session cookie is what goes here; with no session there is none to set.
        fun setCookie(context: Context, webView: WebView, name: String, domain: String, url: String) {}
    }
}

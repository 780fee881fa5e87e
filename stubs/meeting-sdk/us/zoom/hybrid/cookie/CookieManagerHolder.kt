// Stands in for a missing part of the meeting SDK: the cookie store of its web pages, on android.webkit.CookieManager.
package us.zoom.hybrid.cookie

import android.webkit.CookieManager

class CookieManagerHolder private constructor() {

    class HybridCookieManager private constructor() {
        private val cookies: CookieManager get() = CookieManager.getInstance()

        fun setCookie(url: String?, value: String) {
            if (!url.isNullOrEmpty()) cookies.setCookie(url, value)
        }

        fun flush() = cookies.flush()

        // Expires every cookie the url sees.
        fun removeCookies(url: String?) {
            if (url.isNullOrEmpty()) return
            cookies.getCookie(url)?.split(';')?.map { it.substringBefore('=').trim() }?.filter { it.isNotEmpty() }
                ?.forEach { cookies.setCookie(url, "$it=; Max-Age=0") }
            cookies.flush()
        }

        companion object {
            private val manager by lazy { HybridCookieManager() }

            @JvmStatic fun getInstance(): HybridCookieManager = manager
        }
    }
}

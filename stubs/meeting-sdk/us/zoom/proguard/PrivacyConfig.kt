// Stands in for a missing part of the meeting SDK: the web views' privacy settings and the host that gives their context.
package us.zoom.proguard

import android.content.Context
import android.webkit.WebView
import us.zoom.unite.jni.WebViewRegistry

class PrivacyConfig private constructor() {
    fun interface Host {
        fun getContext(): Context?
    }

    // The registered web view of this id, or null.
    fun findWebView(webViewId: String): WebView? = WebViewRegistry.getInstance().getEntry(webViewId)?.getWebView()

    companion object {
        private val instance = PrivacyConfig()
        private var host: Host? = null
        private var verifySourceUrlDisabled = false

        @JvmStatic fun getInstance(): PrivacyConfig = instance
        @JvmStatic fun getHost(): Host? = host
        @JvmStatic fun setHost(value: Host?) { host = value }
        // Source URL checks are on unless turned off.
        @JvmStatic fun isVerifySourceUrlDisabled(): Boolean = verifySourceUrlDisabled
    }
}

// Stands in for a missing part of the meeting SDK: the registry of the app's web views by id, with the receivers of their messages.
package us.zoom.unite.jni

import android.webkit.WebView
import java.lang.ref.WeakReference
import us.zoom.proguard.WebMessageReceiver

class WebViewRegistry private constructor() {
    class Entry(webView: WebView, private val messageHandler: WebMessageReceiver?, private val uniteSink: WebMessageReceiver?) {
        private val webViewRef = WeakReference(webView)
        fun getWebView(): WebView? = webViewRef.get()
        fun getMessageHandler(): WebMessageReceiver? = messageHandler
        fun getUniteSink(): WebMessageReceiver? = uniteSink
    }

    private val entries = mutableMapOf<String, Entry>()

    fun register(webViewId: String, webView: WebView, messageHandler: WebMessageReceiver?, uniteSink: WebMessageReceiver?) {
        synchronized(entries) { entries[webViewId] = Entry(webView, messageHandler, uniteSink) }
    }

    fun unregister(webViewId: String) {
        synchronized(entries) { entries.remove(webViewId) }
    }

    fun getEntry(webViewId: String): Entry? = synchronized(entries) { entries[webViewId] }

    fun getWebViewInfo(webViewId: String): Entry? = getEntry(webViewId)

    companion object {
        private val instance = WebViewRegistry()

        @JvmStatic fun getInstance(): WebViewRegistry = instance
    }
}

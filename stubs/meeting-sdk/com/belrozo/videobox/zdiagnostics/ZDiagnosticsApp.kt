// Stands in for a missing part of the meeting SDK: the engine's diagnostics app behind the diagnostics page; it keeps only the page it is attached to.
package com.belrozo.videobox.zdiagnostics

import android.webkit.WebView

class ZDiagnosticsApp {
    var webView: WebView? = null
        private set
    var isStarted = false
        private set

    fun attachWebView(view: WebView?) {
        webView = view
    }

    fun detachWebView(view: WebView?) {
        if (webView === view) webView = null
    }

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }
}

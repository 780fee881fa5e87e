package com.garrabex.features.ui.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garrabex.core.remote.NetworkModule

/**
 * Shows the reCAPTCHA checkbox widget for [siteKey] in [webView]. The widget's page reports back
 * through a JavaScript bridge; every callback runs on the main thread, and none runs once the
 * activity is finishing. [onHeight] gets the page's height in dp whenever it changes (the
 * challenge popup makes it taller).
 */
class RecaptchaWebController(
    private val activity: Activity,
    private val webView: WebView,
    private val siteKey: String,
    private val onToken: (String) -> Unit,
    private val onExpired: () -> Unit,
    private val onError: () -> Unit,
    private val onLoaded: () -> Unit,
    private val onHeight: (Int) -> Unit,
) {
    /** The object the widget's page calls, registered under [BRIDGE_NAME]. */
    inner class Bridge {
        @JavascriptInterface fun onToken(token: String) = post { onToken.invoke(token) }
        @JavascriptInterface fun onExpired() = post { onExpired.invoke() }
        @JavascriptInterface fun onError() = post { onError.invoke() }
        @JavascriptInterface fun onLoaded() = post { onLoaded.invoke() }
        @JavascriptInterface fun onHeight(heightDp: Int) = post { onHeight.invoke(heightDp) }
    }

    private fun post(action: () -> Unit) {
        activity.runOnUiThread { if (!activity.isFinishing) action() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun load() {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(Bridge(), BRIDGE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) post { onError.invoke() }
            }
        }
        // The widget only renders for the site's own origin, so the page is given the backend's.
        webView.loadDataWithBaseURL(NetworkModule.baseUrl, page(), "text/html", "utf-8", null)
    }

    fun start() = load()

    /** Clears a solved or expired widget so a new token can be asked for. */
    fun reset() {
        webView.evaluateJavascript("if (window.grecaptcha) grecaptcha.reset();", null)
    }

    fun destroy() {
        webView.removeJavascriptInterface(BRIDGE_NAME)
        webView.stopLoading()
        webView.destroy()
    }

    /** Goes back inside the widget's page when it has navigated; true when back was used. */
    fun handleBackPressed(): Boolean {
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    fun handleBack(): Boolean = handleBackPressed()

    private fun page(): String = """
        <!DOCTYPE html>
        <html><head><meta name="viewport" content="width=device-width, initial-scale=1">
        <style>body { margin: 0; }</style>
        <script>
          function report() { $BRIDGE_NAME.onHeight(Math.ceil(document.documentElement.scrollHeight)); }
          function onApiLoaded() {
            grecaptcha.render('widget', {
              sitekey: '${siteKey.replace("'", "\\'")}',
              callback: function (token) { $BRIDGE_NAME.onToken(token); },
              'expired-callback': function () { $BRIDGE_NAME.onExpired(); },
              'error-callback': function () { $BRIDGE_NAME.onError(); }
            });
            $BRIDGE_NAME.onLoaded();
            report();
            new MutationObserver(report).observe(document.body, { childList: true, subtree: true, attributes: true });
          }
        </script>
        <script src="https://www.google.com/recaptcha/api.js?onload=onApiLoaded&amp;render=explicit"
                async defer onerror="$BRIDGE_NAME.onError()"></script>
        </head><body><div id="widget"></div></body></html>
    """.trimIndent()

    companion object {
        const val BRIDGE_NAME = "RecaptchaBridge"
    }
}

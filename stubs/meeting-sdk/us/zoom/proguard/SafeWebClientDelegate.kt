// Stands in for a missing part of the meeting SDK: the load-error handling its web clients share.
package us.zoom.proguard

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface SafeWebClientDelegate {
    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        ZmLog.w("SafeWebClientDelegate", "load error %s: %s", error?.errorCode, request?.url)
    }

    fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        ZmLog.w("SafeWebClientDelegate", "http error %s: %s", errorResponse?.statusCode, request?.url)
    }
}

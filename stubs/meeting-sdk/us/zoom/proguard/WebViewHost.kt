// Stands in for a missing part of the meeting SDK: a page that shows a unify web view's load progress and title.
package us.zoom.proguard

import us.zoom.unify.webview.UnifyWebView

interface WebViewHost {
    fun onProgressChanged(webView: UnifyWebView, newProgress: Int)
    fun onReceivedTitle(webView: UnifyWebView, title: String?)
}

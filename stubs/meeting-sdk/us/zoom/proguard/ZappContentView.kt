// Stands in for a missing part of the meeting SDK: shares out an app's page, loaded with the app's parameters as headers.
package us.zoom.proguard

import android.content.Context

class ZappContentView(canNavigate: () -> Boolean, onContentChanged: () -> Unit, context: Context) :
    WebViewContent(canNavigate, onContentChanged, context) {
    fun load(url: String, params: Map<String, String>) = webView.loadUrl(url, params)
}

// Stands in for a missing part of the meeting SDK: the view model that holds the shared unify web view registered under one id.
package us.zoom.unite.delegate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.unify.webview.UnifyWebView
import us.zoom.unite.jni.WebViewRegistry

class UnifyWebViewViewModel(webViewId: String) : ViewModel() {
    class Factory(private val webViewId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = UnifyWebViewViewModel(webViewId) as T
    }

    // The registered web view's frame, or null when nothing is registered under the id.
    private val found: UnifyWebView? =
        WebViewRegistry.getInstance().getEntry(webViewId)?.getWebView()?.parent as? UnifyWebView

    val unifyWebView: UnifyWebView
        get() = checkNotNull(found) { "no web view" }

    val title: String
        get() = found?.getWebView()?.title.orEmpty()

    fun hasWebView(): Boolean = found != null

    fun canGoBack(): Boolean = found?.getWebView()?.canGoBack() == true

    fun goBack() {
        found?.getWebView()?.goBack()
    }
}

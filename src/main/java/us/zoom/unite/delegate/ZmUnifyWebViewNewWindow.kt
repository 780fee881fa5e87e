/*
 * Shows a web view chosen by the id in the fragment arguments and finishes the activity when asked
 * to close. onCreate gets the web view from the view model and registers this fragment as its
 * listener. Navigation, progress and title callbacks then go to the UniteLogicBase helper, which
 * builds the layout. onViewCreated starts collecting the close-event flow for the same id.
 */
package us.zoom.unite.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.SimpleActivity
import kotlinx.coroutines.launch
import us.zoom.proguard.BackPressHandler
import us.zoom.unify.webview.UnifyWebView.Listener as NavigationHost
import us.zoom.proguard.WebViewHost
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.fragment.ZMILazyLoadFragment
import us.zoom.unify.webview.UnifyWebView
import us.zoom.unite.logic.UniteLogicBase

class ZmUnifyWebViewNewWindow : ZMILazyLoadFragment(), SimpleActivity.OnBackPressListener, BackPressHandler, NavigationHost, WebViewHost {
    companion object {
        private const val TAG = "ZmUniteWebNewWindow"
        const val KEY_WEBVIEW_ID = "key_webview_id"
    }

    private val uniteUI = UniteLogicBase(this)
    private val viewModel: UnifyWebViewViewModel by viewModels {
        UnifyWebViewViewModel.Factory(webViewId)
    }

    /**
     * Missing arguments or a missing key both give an empty string, never null.
     */
    val webViewId: String
        get() = arguments?.getString(KEY_WEBVIEW_ID, "") ?: ""

    internal fun closeWindow() {
        activity?.finish()
    }

    /**
     * A null or empty title is ignored, so the current title stays.
     */
    private fun updateTitle(title: String?) {
        if (title.isNullOrEmpty()) {
            return
        }
        uniteUI.setTitle(title)
    }

    override fun lazyLoadData() {
    }

    override fun onBackPressed(): Boolean {
        // Back first walks the web view's history; only when no history is left does it finish the
        // activity and report the press as not handled.
        return if (viewModel.canGoBack()) {
            viewModel.goBack()
            true
        } else {
            closeWindow()
            false
        }
    }

    override fun onbackpressed(): Boolean = onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no web view for this id, the activity is finished and the method returns before any
        // lifecycle binding or listener is registered.
        if (!viewModel.hasWebView()) {
            ZmLog.error(TAG, "failed to get the UnifyWebView instance")
            closeWindow()
            return
        }
        viewModel.unifyWebView.bindLifecycleOwner(this)
        viewModel.unifyWebView.addListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return uniteUI.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onNavigateFinished(webView: UnifyWebView, url: String) {
        uniteUI.onPageFinished(webView.getWebView(), url)
    }

    override fun onNavigateStart(webView: UnifyWebView, url: String) {
        // Handle navigation start
        uniteUI.onPageStart(webView.getWebView(), url, null)
    }

    override fun onProgressChanged(webView: UnifyWebView, newProgress: Int) {
        uniteUI.onProgressChanged(webView.getWebView(), newProgress)
    }

    override fun onReceivedTitle(webView: UnifyWebView, title: String?) {
        updateTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uniteUI.setTitle(viewModel.title)
        updateTitle("")

        uniteUI.setOnBackClickListener { onBackPressed() }
        // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed; a
        // null flow, returned when no web view matches the id, means nothing is collected.
        viewLifecycleOwner.lifecycleScope.launch {
            ZmUniteEventChannels.getEventFlow(webViewId)
                ?.collect(CloseEventCollector(this@ZmUnifyWebViewNewWindow))
        }
    }
}

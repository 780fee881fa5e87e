// Stands in for a missing part of the meeting SDK: the UI of a web page: a header, the web view and an error view.
package us.zoom.unite.logic

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.CNoteUi
import us.zoom.videomeetings.R

open class UniteLogicBase<F : Fragment> : CNoteUi {
    val fragment: F
    private val builder: UniteLogicBuilder.UniteFragmentBuilder<F>?
    private var contentView: View? = null

    // The view a web view goes into, and the view shown in its place when the page fails.
    protected var webContainer: ViewGroup? = null
    protected var errorView: View? = null

    constructor(host: F) {
        fragment = host
        builder = null
    }

    constructor(host: F, builder: UniteLogicBuilder.UniteFragmentBuilder<F>) {
        fragment = host
        this.builder = builder
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.zm_unite_page, container, false)
        contentView = view
        webContainer = view.findViewById(R.id.zm_zm_unite_scroll_root_fl)
        errorView = view.findViewById(R.id.zm_unite_error_view)
        val title = builder?.options?.title ?: 0
        if (title != 0) view.findViewById<TextView>(R.id.zm_unite_title).setText(title)
        setHeaderVisible(builder?.visibility?.isHeaderVisible ?: false)
        setVisible(builder?.visibility?.isVisible ?: true)
        return view
    }

    override fun insertWebViewLayout(safeWebView: ZmSafeWebView?) {
        if (safeWebView == null || safeWebView.parent != null) return
        webContainer?.addView(
            safeWebView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
    }

    fun setHeaderVisible(visible: Boolean) {
        contentView?.findViewById<View>(R.id.zm_unite_title)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVisible(visible: Boolean) {
        contentView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // The error view takes the web view's place until the page loads again.
    override fun showErrorPage(param: ZmHybridProtos.ShowErrorPageParam, tryAgain: () -> Unit) {
        val view = errorView ?: return
        view.findViewById<TextView>(R.id.zm_unite_error_title).text = param.title
        view.findViewById<TextView>(R.id.zm_unite_error_info).apply {
            text = param.errorInfo
            visibility = if (param.errorInfo.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.zm_unite_error_retry).setOnClickListener {
            view.visibility = View.GONE
            tryAgain()
        }
        view.visibility = View.VISIBLE
    }

    fun updateTitle(title: String) {
        contentView?.findViewById<TextView>(R.id.zm_unite_title)?.text = title
    }

    // What Back does on this page while it is shown; true when the handler took it.
    var backHandler: (() -> Boolean)? = null
        private set

    fun setOnBackPressed(handler: (() -> Boolean)?) {
        backHandler = handler
    }

    // A page shown as a dialog closes the dialog; a page that fills its screen closes the screen.
    override fun dismiss() {
        val host = fragment
        if (host is DialogFragment && host.showsDialog) host.dismissAllowingStateLoss() else host.activity?.finish()
    }

    fun setTitle(title: String) = updateTitle(title)

    // The header's back arrow.
    fun setOnBackClickListener(listener: () -> Unit) {
        contentView?.findViewById<View>(R.id.zm_unite_title)?.setOnClickListener { listener() }
    }

    // A new page hides the error view of the last one.
    fun onPageStart(webView: WebView?, url: String, favicon: Bitmap?) {
        errorView?.visibility = View.GONE
    }

    // The page shows dimmed while it loads.
    fun onPageFinished(webView: WebView?, url: String) = onProgressChanged(webView, 100)

    fun onProgressChanged(webView: WebView?, newProgress: Int) {
        contentView?.findViewById<View>(R.id.zm_zm_unite_scroll_root)?.alpha = if (newProgress < 100) 0.5f else 1f
    }
}

// Stands in for a missing part of the meeting SDK: the page logic of a web whiteboard page (canvas), on the unite page logic.
package us.zoom.proguard

import android.view.View
import androidx.fragment.app.Fragment
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.unite.logic.AbstractUniteLogic
import us.zoom.unite.logic.BaseUniteLogic
import us.zoom.unite.logic.SafeWebViewWrapper
import us.zoom.unite.logic.UniteLogic

abstract class WebLogic<F : Fragment>(fragment: F, ui: CNoteUi) : BaseUniteLogic<F>(fragment, ui) {
    /** The url the page loaded first; a retry goes back to it. */
    var originUrl: String? = null
        private set
    private var currentUrl: String? = null

    protected val SafeWebViewWrapper.webView: ZmSafeWebView? get() = getWebView()

    abstract fun getWebWbType(): Int

    override fun createJsClient(): JsClient = JsClient(safeWebViewWrapper, mAttachedFragment)

    fun getWebviewId(): String = safeWebViewWrapper.getWebViewId()

    fun setCurrentUrl(url: String?) { currentUrl = url }

    fun saveUrl(url: String) { originUrl = url }

    fun logMessage(msg: String) { ZmLog.d(getTag(), msg) }

    /** Hands a script message from the engine on to the page. */
    fun handlePostJs(response: JsResponse) {
        response.getJsContent()?.let { uniteViewModel.postJsMessage(it) }
    }

    fun showLoadError(errorType: String) { showLoadFailUI(errorType) }

    protected open fun showLoadFailUI(errorType: String) {}

    open class BaseWebClient(logic: UniteLogic<*>, ui: CNoteUi) : AbstractUniteLogic.UniteWebClient(logic, ui) {
        protected val UniteLogic<*>.fragment: Fragment get() = getFragment()
    }
}

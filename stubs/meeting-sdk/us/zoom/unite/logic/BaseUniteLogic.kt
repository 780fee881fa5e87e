// Stands in for a missing part of the meeting SDK: the page logic that runs a web page inside a fragment.
package us.zoom.unite.logic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.hybrid.safeweb.data.ZmJsRequest
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.HeaderProvider
import us.zoom.proguard.HybridNavigationHandler
import us.zoom.proguard.InterceptResult
import us.zoom.proguard.JsClient
import us.zoom.proguard.WebClient
import us.zoom.zapp.protos.ZappProtos

abstract class BaseUniteLogic<F : Fragment> @JvmOverloads constructor(
    fragment: F,
    ui: CNoteUi,
    // A reused web view outlives its page: on destroy it is kept, with its page, for the next page of the same name.
    private val reuseWebView: Boolean = false,
) : AbstractUniteLogic<F>(fragment) {
    @JvmField protected var mUi: CNoteUi = ui
    @JvmField protected val safeWebViewWrapper = SafeWebViewWrapper()
    // Set by a page that lays out under the system bars itself.
    @JvmField protected var disableSetupEdgeToEdge = false

    private var viewModelCache: UniteViewModel? = null
    // The script client of the page, made with its web view.
    protected lateinit var jsClient: JsClient
    val navigationUniteHandler = HybridNavigationHandler()
    private var headerProvider: HeaderProvider? = null

    abstract fun createJsClient(): JsClient

    open fun getNewWebClient(): WebClient = UniteWebClient(this, mUi)

    // The engine's number for the kind of page; 0 when the page does not say.
    open fun getModuleType(): Int = 0

    abstract fun getUniteName(): String

    open fun getFeatureName(): String = getUniteName().lowercase()

    open fun getTag(): String = getUniteName()

    open fun createCapture(): Capture? = null

    open fun createHeaderProvider(): HeaderProvider = BaseHeaderProvider(this)

    // Requests the logic does not answer are left to the page.
    open fun interceptSinkJs(request: ZmJsRequest): InterceptResult.SinkJsResult = InterceptResult.SinkJsResult(false, null)

    // Called when the engine has tried to open the page's app.
    open fun onOpenAppResult(openAppResult: ZappProtos.OpenAppResult) {}

    fun getUniteViewModel(): UniteViewModel =
        viewModelCache ?: ViewModelProvider(mAttachedFragment)[UniteViewModel::class.java].also { viewModelCache = it }

    // Null until the page's view exists.
    fun getNullableUniteViewModel(): UniteViewModel? = viewModelCache

    // The page logics read their fragment as a property.
    protected val BaseUniteLogic<F>.fragment: F get() = mAttachedFragment

    // The page logics read the view model as a property too.
    protected val BaseUniteLogic<*>.uniteViewModel: UniteViewModel get() = getUniteViewModel()

    fun getSafeWebView(): ZmSafeWebView? = safeWebViewWrapper.getWebView()

    // The view the page's app is shown in.
    fun getLabAppContainer(): ViewGroup? = getSafeWebView()?.parent as? ViewGroup

    open fun onCreate(bundle: Bundle?) {}

    // The UI builds the page's views; the web view comes in executeBusinessForNavigate.
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = mUi.onCreateView(inflater, container, savedInstanceState)
        val owner = mAttachedFragment.viewLifecycleOwner
        val viewModel = getUniteViewModel()
        viewModel.navigateEvents.observe(owner) { param ->
            val headers = LinkedHashMap(param.headers?.headersMap ?: emptyMap())
            headers.putAll((headerProvider ?: createHeaderProvider().also { headerProvider = it }).getExtraHeaders())
            getSafeWebView()?.loadUrl(param.url, headers)
        }
        viewModel.errorPageEvents.observe(owner) { param ->
            if (param != null) mUi.showErrorPage(param) { getSafeWebView()?.reload() }
        }
        viewModel.jsMessageEvents.observe(owner) { getSafeWebView()?.postJsMessage(it) }
        return view
    }

    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onResume() {}

    open fun onPause() {}

    // Moves a logic kept from an earlier screen onto its successor's UI (and that UI's fragment); its web view
    // leaves the old screen and goes into the new one when the page navigates.
    @Suppress("UNCHECKED_CAST")
    fun attach(ui: CNoteUi) {
        mUi = ui
        (ui as? UniteLogicBase<*>)?.let { mAttachedFragment = it.fragment as F }
        viewModelCache = null
        getSafeWebView()?.detach()
    }

    open fun onDestroyView() {}

    open fun onDestroy() {
        val webView = getSafeWebView()
        if (reuseWebView && webView != null) {
            webView.detach()
            reusedWebViews[getUniteName()] = webView
        } else {
            webView?.release()
        }
        safeWebViewWrapper.setWebView(null)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    open fun executeBusinessForNavigate() {
        createAndInitWebViewLayout()
    }

    // Makes the page's web view, with this logic's clients, and puts it into the UI.
    fun createAndInitWebViewLayout() {
        getSafeWebView()?.let {
            if (it.parent == null) insertWebViewLayout(it)
            return
        }
        val webView = (if (reuseWebView) reusedWebViews.remove(getUniteName()) else null)
            ?: ZmSafeWebView(mAttachedFragment.requireContext())
        safeWebViewWrapper.setWebView(webView)
        // Made before the settings, which may open hosts to it.
        jsClient = createJsClient()
        initWebSettingsPreNavigate(webView)
        webView.webViewClient = getNewWebClient()
        jsClient.sink = { interceptSinkJs(it) }
        webView.addJavascriptInterface(jsClient, JsClient.NAME)
        insertWebViewLayout(webView)
    }

    protected open fun initWebSettingsPreNavigate(webView: ZmSafeWebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }

    open fun insertWebViewLayout(webView: ZmSafeWebView) {
        mUi.insertWebViewLayout(webView)
    }

    open class BaseHeaderProvider(protected val logic: BaseUniteLogic<*>) : HeaderProvider {
        override fun getExtraHeaders(): Map<String, String> = emptyMap()
    }

    private companion object {
        // The web views kept for reuse, by page name.
        val reusedWebViews = HashMap<String, ZmSafeWebView>()
    }
}

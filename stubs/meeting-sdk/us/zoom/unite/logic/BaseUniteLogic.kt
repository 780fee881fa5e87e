// Stands in for a missing part of the meeting SDK: the page logic that runs a web page inside a fragment.
package us.zoom.unite.logic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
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
    // A reused web view outlives its page: on destroy its wrapper is kept, with its page, for the next page of the same name.
    reuseWebView: Boolean = false,
) : AbstractUniteLogic<F>(fragment) {
    // Makes the page's web view wrapper and web view, puts the view into the UI and tears both down.
    private val logicManager = UniteLogicManager(this)
    // Set by a page that lays out under the system bars itself.
    @JvmField protected var disableSetupEdgeToEdge = false

    // The script client of the page, made with its web view.
    protected lateinit var jsClient: JsClient
    val navigationUniteHandler = HybridNavigationHandler()
    private var headerProvider: HeaderProvider? = null

    init {
        mUi = ui
        safeWebViewWrapper = logicManager.createSafeWebViewWrapper(reuseWebView)
    }

    abstract fun createJsClient(): JsClient

    open fun getNewWebClient(): WebClient = UniteWebClient(this, mUi)

    // The engine's number for the kind of page; 0 when the page does not say.
    override fun getModuleType(): Int = 0

    override fun getFeatureName(): String = getUniteName().lowercase()

    // The pages navigate themselves, in their own windows, with the web view's own agent.
    override fun isWindowOpenEnabled(): Boolean = false

    override fun isBlankPageDetectionEnabled(): Boolean = false

    override fun getHomeUrl(): String? = null

    override fun getUserAgentStr(): String? = null

    override fun buildUniteViewModelWrapper() = ViewModelWrapper { ViewModelProvider(mAttachedFragment)[UniteViewModel::class.java] }

    open fun getTag(): String = getUniteName()

    open fun createCapture(): Capture? = null

    open fun createHeaderProvider(): HeaderProvider = BaseHeaderProvider(this)

    // Requests the logic does not answer are left to the page.
    open fun interceptSinkJs(request: ZmJsRequest): InterceptResult.SinkJsResult = InterceptResult.SinkJsResult(false, null)

    // Called when the engine has tried to open the page's app.
    open fun onOpenAppResult(openAppResult: ZappProtos.OpenAppResult) {}

    fun getUniteViewModel(): UniteViewModel =
        getNullableUniteViewModel() ?: ViewModelProvider(mAttachedFragment)[UniteViewModel::class.java]

    // The page logics read their fragment as a property.
    protected val BaseUniteLogic<F>.fragment: F get() = mAttachedFragment

    // The page logics read the view model as a property too.
    protected val BaseUniteLogic<*>.uniteViewModel: UniteViewModel get() = getUniteViewModel()

    // The view the page's app is shown in.
    fun getLabAppContainer(): ViewGroup? = getSafeWebView()?.parent as? ViewGroup

    // A new page binds its view model and init parameters to the wrapper (a reused wrapper passes to this logic).
    open fun onCreate(bundle: Bundle?) {
        logicManager.resetForNewInstance()
    }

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

    open fun onResume() {
        logicManager.onResume()
    }

    open fun onPause() {}

    // The page is told the theme to show as its fragment hides or shows.
    open fun onHiddenChanged(hidden: Boolean) {
        logicManager.onHiddenChanged(hidden)
    }

    // Moves a logic kept from an earlier screen onto its successor's UI (and that UI's fragment); its web view
    // leaves the old screen and goes into the new one when the page navigates.
    @Suppress("UNCHECKED_CAST")
    fun attach(ui: CNoteUi) {
        val oldFragment = mAttachedFragment
        mUi = ui
        (ui as? UniteLogicBase<*>)?.let { mAttachedFragment = it.fragment as F }
        logicManager.onOwnerReplaced(oldFragment, mAttachedFragment)
        logicManager.onRestore()
        getSafeWebView()?.detach()
    }

    open fun onDestroyView() {}

    fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail) = logicManager.onRenderProcessGone(view, detail)

    // The web view lives until the page goes: a reused one is cached with its wrapper, any other is released.
    open fun onDestroy() {
        logicManager.onDestroyView()
        logicManager.onDetach()
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    open fun executeBusinessForNavigate() {
        createAndInitWebViewLayout()
    }

    // Makes the page's web view through the logic manager and puts it into the UI, or puts a detached one back.
    fun createAndInitWebViewLayout() {
        if (getSafeWebView()?.parent == null) logicManager.createAndInitWebViewLayout()
    }

    // Gives the inserted web view this logic's settings, web client and script client.
    override fun initCommonJsApiObservers(webView: ZmSafeWebView?) {
        if (webView == null) return
        // Made before the settings, which may open hosts to it.
        jsClient = createJsClient()
        initWebSettingsPreNavigate(webView)
        webView.webViewClient = getNewWebClient()
        jsClient.sink = { interceptSinkJs(it) }
        webView.addJavascriptInterface(jsClient, JsClient.NAME)
    }

    protected open fun initWebSettingsPreNavigate(webView: ZmSafeWebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }

    open class BaseHeaderProvider(protected val logic: BaseUniteLogic<*>) : HeaderProvider {
        override fun getExtraHeaders(): Map<String, String> = emptyMap()
    }
}

/*
 * Runs a web page for managing subscription plans inside a hybrid web view fragment, and carries
 * messages between that page and native billing. On navigation it works out the page URL and
 * request headers and loads the page. Messages from the page's JavaScript arrive through
 * interceptSinkJs: a display event raises a counter, and a purchase tap starts a purchase through
 * the view model. Subscription updates from the main service feed the view model, whose loading
 * state and plan payload are combined with the counter to push planInfoUpdated back to the page,
 * while purchase outcomes go back as purchaseFinished. Services and the billing helper are set up
 * in onCreate and released in onDestroy.
 */
package com.belrozo.videobox.billing.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.billing.BillingUtils
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.data.ZmJsRequest
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.module.api.IMainService
import us.zoom.module.api.sign.IZmSignService
import us.zoom.proguard.AccountHolder
import us.zoom.proguard.BillingHelper
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.InAppSubscriptionListener
import us.zoom.proguard.InterceptResult
import us.zoom.proguard.JsClient
import us.zoom.proguard.JsClientFactory
import us.zoom.proguard.JsMessageEncoder
import us.zoom.proguard.JsResponse
import us.zoom.proguard.LanguageUtil
import us.zoom.proguard.PlanPayload
import us.zoom.proguard.PurchaseListener
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.StringUtils
import us.zoom.proguard.SubscriptionManageViewModel
import us.zoom.proguard.TraceUtils
import us.zoom.proguard.UniteWebUi
import us.zoom.proguard.WebClient
import us.zoom.proguard.WebDomainProvider
import us.zoom.proguard.ZmLog
import us.zoom.unite.logic.BaseUniteLogic
import us.zoom.unite.logic.UniteLogic
import us.zoom.unite.logic.UniteLogicBase
import us.zoom.unite.logic.UniteLogicBuilder
import us.zoom.unite.logic.AbstractUniteLogic.UniteWebClient
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class SubscriptionManageLogic(fragment: SubscriptionManageWebviewFragment) : BaseUniteLogic<SubscriptionManageWebviewFragment>(
    fragment,
    UniteWebUi(
        fragment,
        UniteLogicBuilder.UniteFragmentBuilder(fragment).setOptions(
            UniteLogicBuilder.UniteFragmentBuilder.UniteLogicOptions().setTitle(
                /* id = */ R.string.zm_subscription_manage_plan_title_287238
            )
        )
    )
), InAppSubscriptionListener {
    /**
     * Looked up in onCreate and used only through safe calls, so a missing service makes
     * registration and notification silent no-ops.
     */
    private var mainService: IMainService? = null
    private var signService: IZmSignService? = null
    /**
     * Created in onCreate when a context exists, recreated on demand by subscription updates or
     * purchase taps if still null, and released and cleared in onDestroy.
     */
    private var billingHelper: BillingHelper? = null
    /**
     * Number of page display events seen for the current view; reset to 0 in both onCreateView and
     * onDestroyView, so a recreated view waits for a fresh display event before plan info is sent.
     */
    private val displayCountFlow = MutableStateFlow(0)
    /**
     * Resolved on first access and scoped to the attached fragment through ViewModelProvider, so
     * it outlives view recreation within the same fragment.
     */
    private val lazyViewModel = lazy { createViewModel() }
    private val viewModel: SubscriptionManageViewModel
        get() = lazyViewModel.value
    private val logicUi: UniteLogicBase<*>?
        get() = mUi as? UniteLogicBase<*>
    /**
     * Collapses the three purchase outcomes into one flag: success sends true, while failure and
     * cancel both send false and the error message is not passed on.
     */
    private val purchaseListener = object : PurchaseListener {
        override fun onPurchaseSuccess() {
            sendPurchaseFinishedNotification(true)
        }

        override fun onPurchaseFailed(errorMessage: String) {
            sendPurchaseFinishedNotification(false)
        }

        override fun onPurchaseCanceled() {
            sendPurchaseFinishedNotification(false)
        }
    }

    companion object {
        private const val TAG = "SubscriptionManageLogic"
    }

    override fun getUniteName(): String = "ManageSubscription"

    /**
     * Services must be resolved before this object is registered as a listener; the registration
     * here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainService = ServiceLocator.getInstance().getService(IMainService::class.java)
        signService = ServiceLocator.getInstance().getService(IZmSignService::class.java)
        val context = mAttachedFragment.context
        if (context != null) {
            billingHelper = BillingHelper(context)
        }
        mainService?.addInAppSubscriptionListener(this)
        signService?.getLoginApp()?.notifySubscriptionPageCreated()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cleared before the view is built so that a count left from an earlier view cannot
        // satisfy the send condition.
        displayCountFlow.value = 0
        val view: View = super.onCreateView(inflater, container, savedInstanceState)
        logicUi?.setOnBackPressed { handleBackPress() }
        // Started once per created view and bound to its viewLifecycleOwner, so collection ends
        // when that view is destroyed.
        observeWebPlanPayload()
        return view
    }

    override fun onDestroyView() {
        // Detaches the back handler so the destroyed view's UI no longer calls into this logic.
        logicUi?.setOnBackPressed(null)
        displayCountFlow.value = 0
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregisters first so no subscription update arrives after the billing helper has been
        // released.
        mainService?.removeInAppSubscriptionListener(this)
        billingHelper?.release()
        billingHelper = null
        super.onDestroy()
    }

    /**
     * Returns early without a context; the purchase token comes from the first purchased account
     * subscription, or is an empty string when that list is empty.
     */
    override fun onInAppSubscriptionUpdate(appBilling: PTAppProtos.InAppBilling) {
        ZmLog.info(TAG, "onInAppSubscriptionUpdate")
        val context = mAttachedFragment.context ?: return
        val helper = billingHelper ?: BillingHelper(context).also { billingHelper = it }
        viewModel.setObfuscatedAccountId(appBilling.obfuscatedAccountId)
        viewModel.setPurchaseToken(appBilling.purchasedAccountSubscriptionList.firstOrNull()?.purchaseToken ?: "")
        viewModel.handleSubscriptionUpdate(
            /* context = */ context,
            /* helper = */ helper,
            /* appBilling = */ appBilling
        )
    }

    /**
     * Push notifications for billing are ignored here.
     */
    override fun onInAppBillingPushNotification(appBillingPush: PTAppProtos.InAppBillingPush) = Unit

    private fun createViewModel(): SubscriptionManageViewModel {
        return ViewModelProvider(mAttachedFragment).get(SubscriptionManageViewModel::class.java)
    }

    // Sends the plan info to the page once it has been displayed and nothing is loading.
    private fun observeWebPlanPayload() {
        // combine yields (count, payload) only when count > 0 and not loading, otherwise null, and
        // distinctUntilChanged suppresses only consecutive equal values. Example: count 0 gives
        // null; a display event gives (1, P) and sends P; a new payload Q sends Q; a second
        // display gives (2, Q) and resends Q; loading then produces null, and finishing loading
        // gives (2, Q) again, which differs from the last value (null) and is resent. Each restart
        // at STARTED begins a new collection, which resends the latest pair if the conditions
        // hold.
        val lifecycleOwner = mAttachedFragment.viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(
                    displayCountFlow,
                    viewModel.uiState().map { it.isLoading() }.distinctUntilChanged(),
                    viewModel.planPayload()
                ) { count, loading, payload ->
                    if (count > 0 && !loading) count to payload else null
                }.distinctUntilChanged().filterNotNull().collect { (_, payload) ->
                    sendPlanInfoUpdatedNotification(payload)
                }
            }
        }
    }

    /**
     * update applies the increment atomically on the state flow.
     */
    private fun incrementDisplayCount() {
        displayCountFlow.update { it + 1 }
    }

    /**
     * Always reports the back press as consumed: it steps back through the web view history while
     * there is any, and dismisses the UI only when none is left.
     */
    fun handleBackPress(): Boolean {
        val webView = safeWebViewWrapper.getWebView()
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            mUi.dismiss()
        }
        return true
    }

    /**
     * A true result marks the request as handled; unknown function names, empty bodies and
     * malformed JSON all return false.
     */
    override fun interceptSinkJs(request: ZmJsRequest): InterceptResult.SinkJsResult {
        val js = request.body
        ZmLog.debug(TAG, "interceptSinkJs request=%s", js)
        return if (handleJsMessage(js)) {
            InterceptResult.SinkJsResult(true, null)
        } else {
            InterceptResult.SinkJsResult(false, null)
        }
    }

    /**
     * Expects a JSON object with a functionName string and an optional params object. A purchase
     * tap without a context returns false and starts nothing.
     */
    private fun handleJsMessage(jsMsg: String?): Boolean {
        if (StringUtils.isEmptyOrNull(jsMsg)) {
            return false
        }
        return try {
            val json = JSONObject(jsMsg!!)
            val params = json.optJSONObject("params")
            val functionName = json.optString("functionName")
            when (functionName) {
                "event_planMessagingScreenDisplayed" -> {
                    ZmLog.info(TAG, "event_planMessagingScreenDisplayed")
                    incrementDisplayCount()
                    true
                }
                "purchaseButtonTapped" -> {
                    // Falls back to an empty string both when productId is absent and when params
                    // itself is missing.
                    val productId = params?.optString("productId", "").orEmpty()
                    ZmLog.info(TAG, "purchaseButtonTapped productId=%s", productId)
                    val context = mAttachedFragment.context ?: return false
                    val helper = billingHelper ?: BillingHelper(context).also { billingHelper = it }
                    viewModel.purchase(helper, productId, purchaseListener)
                    true
                }
                else -> false
            }
        } catch (e: JSONException) {
            ZmLog.error(TAG, "handleJs json error=%s", e.message)
            false
        }
    }

    /**
     * Builds {jsCallId, returnCode: 0, result: {notification: "planInfoUpdated", params:
     * {currency, subscription, planList}}}, then encodes it with JsMessageEncoder and sends it; a
     * JSON error is logged and nothing is sent.
     */
    private fun sendPlanInfoUpdatedNotification(payload: PlanPayload) {
        try {
            // The subscription's category code goes through BillingUtils.mapCategoryCode only when
            // the payload asks for it, and is used unchanged otherwise.
            val categoryCode = if (payload.shouldMapCategoryCode()) {
                BillingUtils.mapCategoryCode(payload.subscription().categoryCode())
            } else {
                payload.subscription().categoryCode()
            }
            val subscription = JSONObject().apply {
                put("categoryCode", categoryCode!!)
                put("productId", payload.subscription().productId())
                put("renewDate", payload.subscription().renewDate())
                put("subscriptionStatus", payload.subscription().subscriptionStatus())
            }
            // Adds one object per plan, in the payload's list order.
            val planList = JSONArray().apply {
                payload.planList().forEach { item ->
                    put(
                        JSONObject().apply {
                            put("categoryCode", item.categoryCode())
                            put("productId", item.productId())
                            put("price", item.price())
                            put("billingCycle", item.billingCycle())
                            put("freetrialDays", item.freetrialDays())
                        }
                    )
                }
            }
            val params = JSONObject().apply {
                put("currency", payload.currency())
                put("subscription", subscription)
                put("planList", planList)
            }
            val jsCallId = ""
            val responseJson = JSONObject().apply {
                put("jsCallId", jsCallId)
                put("returnCode", 0)
                put("result", JSONObject().apply {
                    put("notification", "planInfoUpdated")
                    put("params", params)
                })
            }
            ZmLog.info(TAG, "sendPlanInfoUpdatedNotification data=%s", responseJson.toString())
            sendResponse(
                JsResponse.Builder()
                    .setData(JsMessageEncoder.encode(responseJson.toString()))
                    .build()
            )
        } catch (e: JSONException) {
            ZmLog.error(TAG, "sendPlanInfoUpdatedNotification json error=%s", e.message)
        }
    }

    /**
     * Builds {jsCallId, result: {notification: "purchaseFinished", params: {succeed}}}, encodes it
     * and sends it to the page.
     */
    private fun sendPurchaseFinishedNotification(succeed: Boolean) {
        try {
            val jsCallId = ""
            val responseJson = JSONObject().apply {
                put("jsCallId", jsCallId)
                put(
                    "result",
                    JSONObject().apply {
                        put("notification", "purchaseFinished")
                        put("params", JSONObject().put("succeed", succeed))
                    }
                )
            }
            ZmLog.info(TAG, "sendPurchaseFinishedNotification data=%s", responseJson.toString())
            sendResponse(
                JsResponse.Builder()
                    .setData(JsMessageEncoder.encode(responseJson.toString()))
                    .build()
            )
        } catch (e: JSONException) {
            ZmLog.error(TAG, "sendPurchaseFinishedNotification json error=%s", e.message)
        }
    }

    /**
     * Empty or null encoded data is dropped rather than sent to the web view.
     */
    private fun sendResponse(response: JsResponse) {
        val data = response.getData()
        if (!StringUtils.isEmptyOrNull(data)) {
            getUniteViewModel().sendToWeb(data)
        }
    }

    /**
     * Binds the JS client to the same web view wrapper and fragment that this logic drives.
     */
    override fun createJsClient(): JsClient {
        return JsClientFactory.Builder()
            .setWebViewWrapper(safeWebViewWrapper)
            .setFragment(mAttachedFragment)
            .build()
    }

    /**
     * The web view layout is created first so that navigation has a view to load into.
     */
    override fun executeBusinessForNavigate() {
        createAndInitWebViewLayout()
        navigateWithHeaders()
    }

    private fun navigateWithHeaders() {
        mAttachedFragment.context ?: return
        val arguments = mAttachedFragment.arguments
        var url = arguments?.getString("KEY_URL") ?: BillingUtils.getPlanManageUrl()
        if (StringUtils.isEmptyOrNull(url)) {
            url = "/billingclient/inapp/plan_manage"
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = WebDomainProvider.getWebDomain() + url
        }
        val digitalSignageZak = AccountHolder.getInstance().getCurrentAccount().digitalSignageZak
        // An absent digitalSignageZak is sent as an empty zak header.
        val zak = digitalSignageZak ?: ""
        // The same language value goes into both globalLang and _zm_lang; deviceType is "tablet"
        // or "phone" depending on ZmDeviceUtils.isTabletNew().
        val headers = ZmHybridProtos.HttpsHeaders.newBuilder()
            .putHeaders(
                /* key = */ "clientVersion",
                /* value = */ TraceUtils.getClientVersion()
            )
            .putHeaders(
                /* key = */ "zak",
                /* value = */ zak
            )
            .putHeaders(
                /* key = */ "deviceOs",
                /* value = */ "android"
            )
            .putHeaders(
                /* key = */ "deviceType",
                /* value = */ if (ZmDeviceUtils.isTabletNew()) "tablet" else "phone"
            )
            .putHeaders(
                /* key = */ "timezone",
                /* value = */ TimeZone.getDefault().id
            )
            .putHeaders(
                /* key = */ "globalLang",
                /* value = */ LanguageUtil.getLanguage()
            )
            .putHeaders(
                /* key = */ "_zm_lang",
                /* value = */ LanguageUtil.getLanguage()
            )
            .build()
        getUniteViewModel().navigate(
            ZmHybridProtos.NavigateParam.newBuilder()
                .setUrl(url)
                .setHeaders(headers)
                .build()
        )
    }

    /**
     * Each request returns a new SubscriptionWebClient bound to this logic and its UI.
     */
    override fun getNewWebClient(): WebClient {
        return SubscriptionWebClient(this, mUi)
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load every navigation itself
     * instead of handing it to other code.
     */
    private class SubscriptionWebClient(
        logic: UniteLogic<*>,
        ui: CNoteUi
    ) : UniteWebClient(logic, ui, false) {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean = false
    }
}

/*
 * Runs a subscription purchase page inside a web view: it builds the page URL and request headers,
 * navigates to it, and answers the page's JS messages. Messages arriving through interceptSinkJs
 * are parsed by handleSubscriptionJsMessage, which records tracking events, starts a subscribe or
 * upgrade through the view model, or bumps a refresh counter. That counter, combined with the view
 * model's load state and plan payload, gates observeWebPlanPayload, which pushes plan info and
 * free-trial status, or a not-eligible notice, back to the page as escaped JS. Billing updates
 * from the main service set the purchase token and the title. onCreate registers this listener,
 * and onDestroy removes it and releases the billing controller.
 */
package com.belrozo.videobox.billing.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.billing.SubscriptionHelper
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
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
import us.zoom.proguard.BillingController
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.ErrorReporter
import us.zoom.proguard.InAppSubscriptionListener
import us.zoom.proguard.JsClient
import us.zoom.proguard.JsClientFactory
import us.zoom.proguard.JsEscapeUtils
import us.zoom.proguard.JsResponse
import us.zoom.proguard.LanguageUtil
import us.zoom.proguard.PurchaseCallback
import us.zoom.proguard.PurchaseSuccessDialogCallback
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.InterceptResult.SinkJsResult
import us.zoom.proguard.StringUtils
import us.zoom.proguard.SubscriptionEventTracker
import us.zoom.proguard.SubscriptionPurchaseViewModel
import us.zoom.proguard.TraceUtils
import us.zoom.proguard.UniteFragmentUi
import us.zoom.proguard.WebClient
import us.zoom.proguard.WebDomainProvider
import us.zoom.proguard.WebPlanListPayload
import us.zoom.proguard.ZmLog
import us.zoom.unite.logic.BaseUniteLogic
import us.zoom.unite.logic.UniteLogic
import us.zoom.unite.logic.UniteLogicBase
import us.zoom.unite.logic.UniteLogicBuilder
import us.zoom.unite.logic.AbstractUniteLogic.UniteWebClient
import us.zoom.videomeetings.R

/**
 * purchaseSuccessDialogCallback shows the success dialog with the product's eligibility flag, and
 * fromLocation is passed to page-version tracking. The UI starts with the default subscription
 * title, which updateTitleBySubscription may later replace.
 */
class SubscriptionPurchaseLogic(
    fragment: SubscriptionPurchaseWebviewFragment,
    var purchaseSuccessDialogCallback: PurchaseSuccessDialogCallback,
    var fromLocation: Int
) : BaseUniteLogic<SubscriptionPurchaseWebviewFragment>(
    fragment,
    UniteFragmentUi(
        fragment, UniteLogicBuilder.UniteFragmentBuilder(fragment)
            .setOptions(
                UniteLogicBuilder.UniteFragmentBuilder.UniteLogicOptions()
                    .setTitleRes(R.string.zm_subscription_title_378649)
            )
    )
), InAppSubscriptionListener {

    companion object {
        private const val TAG = "SubscriptionPurchaseLogic"
        private const val WEBVIEW_TAG = "webview"
    }

    // Stores payload version used to filter duplicate/stale web dispatches.
    private data class PurchaseDispatchSnapshot(
        val generation: Int,
        val isError: Boolean,
        val payload: WebPlanListPayload,
        val canFreeTrial: Boolean
    )

    /**
     * Set from outside through setBillingController and may stay null. It is passed unchanged to
     * the view model's subscribe, upgrade and handleInAppBilling calls, and released in onDestroy.
     */
    private var controller: BillingController? = null
    /**
     * Empty until the page sends event_pageVersion. After that it holds the trial-status prefix,
     * "webview" and the page's own context, and is reused by plan-selection and purchase tracking.
     */
    private var eventContext: String = ""
    /**
     * Key of a nested Bundle in the fragment arguments whose string entries are appended to the
     * page URL.
     */
    private val bundleKey = "mInitTabExtraInHome"

    private var mainService: IMainService? = null
    private var signService: IZmSignService? = null

    /**
     * Generation counter. A value of 0 means the page has not yet asked for plan info in the
     * current view. It is reset to 0 when the view is created or destroyed, so a new view sends
     * nothing until the page sends event_planMessagingScreenDisplayed again.
     */
    private val refreshTrigger = MutableStateFlow(0)

    /**
     * Scoped to the attached fragment rather than its view, so the plan payload, load state and
     * purchase token outlive view recreation.
     */
    private val planViewModel by lazy {
        ViewModelProvider(mAttachedFragment).get(SubscriptionPurchaseViewModel::class.java)
    }

    /**
     * Returns false from shouldOverrideUrlLoading, so the WebView itself loads every navigation.
     * onPageStart only adds a debug log to the base behaviour.
     */
    private class PurchaseWebViewClient(logic: UniteLogic<*>, ui: CNoteUi) :
        UniteWebClient(logic, ui, false) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onPageStart(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStart(view, url, favicon)
            ZmLog.debug(TAG, "onPageStarted() called with: view = [$view], url = [$url], favicon = [$favicon]")
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return false
        }
    }

    fun setBillingController(controller: BillingController?) {
        this.controller = controller
    }

    override fun getUniteName(): String {
        return "PurchaseWebview"
    }

    override fun getNewWebClient(): WebClient {
        return PurchaseWebViewClient(this, mUi)
    }

    // Appends the bundle's string entries to the url as query parameters.
    private fun appendDeeplinkParams(url: String, bundle: Bundle?): String {
        // A null or empty bundle returns the URL untouched.
        if (bundle == null || bundle.isEmpty) {
            return url
        }

        var result = url
        try {
            val builder = Uri.parse(result).buildUpon()
            for (key in bundle.keySet()) {
                // Bundle.getString yields null for values that are not strings, so such entries
                // are skipped along with empty keys.
                val value: Any? = bundle.getString(key)
                if (!StringUtils.isEmptyOrNull(key) && value != null) {
                    builder.appendQueryParameter(key, value as String)
                    ZmLog.debug(TAG, "appendQueryParameter key=%s,value=%s", key, value)
                }
            }
            result = builder.build().toString()
        } catch (e: Exception) {
            ZmLog.error(TAG, "appendDeeplinkParams failed: %s", e.message)
        }

        return result
    }

    /**
     * The web view layout has to exist before the navigation is issued.
     */
    override fun executeBusinessForNavigate() {
        createAndInitWebViewLayout()
        loadPurchaseWebPage()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Both services are looked up once here. Either may be null, and each later use goes
        // through a safe call.
        mainService = ServiceLocator.getInstance().getService(IMainService::class.java)
        signService = ServiceLocator.getInstance().getService(IZmSignService::class.java)
        // Registering here lets onInAppSubscriptionUpdate receive billing changes for as long as
        // this logic lives, until onDestroy removes it.
        mainService?.addInAppSubscriptionListener(this)
        signService?.loginApp?.prepareInAppBilling()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Clears any generation left from a previous view so the new observer does not immediately
        // resend. Observation starts after super.onCreateView because it needs the fragment's
        // viewLifecycleOwner.
        refreshTrigger.value = 0
        val value = super.onCreateView(layoutInflater, viewGroup, bundle)
        observeWebPlanPayload()
        return value
    }

    override fun onDestroy() {
        super.onDestroy()

        // The controller is released before the listener is removed, so a late billing update can
        // still reach this object after release.
        controller?.release()

        mainService?.removeInAppSubscriptionListener(this)
    }

    override fun onDestroyView() {
        refreshTrigger.value = 0
        super.onDestroyView()
    }

    /**
     * Always reports the back press as consumed. It steps back in the web history when possible
     * and otherwise dismisses the UI.
     */
    fun onbackpressed(): Boolean {
        val safeWebView = safeWebViewWrapper.safeWebView
        if (safeWebView != null && safeWebView.canGoBack()) {
            safeWebView.goBack()
        } else {
            this.mUi.dismiss()
        }
        return true
    }

    /**
     * Collects only while the view is at least STARTED, and restarts on each start. The combined
     * snapshot is null while generation is 0 or the plan is loading, so nothing is sent then.
     * Example: the page sends event_planMessagingScreenDisplayed, generation becomes 1, and once
     * loading ends plan info and trial status go out. A second event makes generation 2, which
     * yields a new snapshot and resends even when the payload is unchanged.
     */
    private fun observeWebPlanPayload() {
        val lifecycleOwner = mAttachedFragment.viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(
                    refreshTrigger,
                    planViewModel.loadState,
                    planViewModel.planPayload
                ) { generation, loadState, payload ->
                    if (generation <= 0 || loadState.isLoading) {
                        null
                    } else {
                        PurchaseDispatchSnapshot(
                            generation = generation,
                            isError = loadState.isError,
                            payload = payload,
                            canFreeTrial = SubscriptionHelper.canFreeTrial()
                        )
                    }
                }.distinctUntilChanged()
                    .filterNotNull()
                    .collect { (_, isError, _, _) ->
                        if (isError) {
                            sendProNotEligible()
                        } else {
                            sendPlanInfoUpdated()
                            sendFreeTrialStatusUpdate()
                        }
                    }
            }
        }
    }

    private fun loadPurchaseWebPage() {
        val arg = mAttachedFragment.arguments
        val context = mAttachedFragment.context
        // Without a context or arguments, nothing is loaded and no error is shown.
        if (context == null || arg == null) {
            return
        }

        var targetUrl = SubscriptionHelper.getPurchaseWebUrl()
        // A missing URL falls back to a relative path. Any URL without an http or https scheme is
        // then prefixed with the web domain, so the fallback becomes domain +
        // "/billingclient/inapp/free_upgrade".
        if (StringUtils.isEmptyOrNull(targetUrl)) {
            targetUrl = "/billingclient/inapp/free_upgrade"
        }

        if (!targetUrl!!.startsWith("http://") && !targetUrl.startsWith("https://")) {
            targetUrl = WebDomainProvider.getWebDomain() + targetUrl
        }

        targetUrl = appendDeeplinkParams(targetUrl, arg.getBundle(bundleKey))
        val clientDigitalSignage = AccountHolder.getInstance().getCurrentAccount()
        // The account's zak goes into a header. A null zak is sent as an empty string, not
        // omitted.
        val digitalSignage = clientDigitalSignage.digitalSignageZak

        val navigateParam = ZmHybridProtos.NavigateParam.newBuilder()
        navigateParam.setUrl(targetUrl)
        val navigateHeaders = ZmHybridProtos.HttpsHeaders.newBuilder()
        navigateHeaders.putHeaders("clientVersion", TraceUtils.getClientVersion())
        navigateHeaders.putHeaders("zak", digitalSignage ?: "")
        navigateHeaders.putHeaders("deviceOs", "android")
        navigateHeaders.putHeaders("deviceType", if (ZmDeviceUtils.isTabletNew()) "tablet" else "phone")
        navigateHeaders.putHeaders("timezone", TimeZone.getDefault().id)
        navigateHeaders.putHeaders("globalLang", LanguageUtil.getLanguage())
        navigateHeaders.putHeaders("_zm_lang", LanguageUtil.getLanguage())
        navigateParam.headers = navigateHeaders.build()

        navigateParam.headers = navigateParam.headers

        // The request goes through uniteViewModel, which carries the headers built above, rather
        // than through a direct WebView load.
        uniteViewModel.navigate(navigateParam.build())
    }

    override fun createJsClient(): JsClient {
        return JsClientFactory.Builder()
            .setWebViewWrapper(safeWebViewWrapper)
            .setFragment(mAttachedFragment)
            .build()
    }

    private fun bumpRefreshTrigger() {
        // update applies the increment atomically, and each new value produces a distinct snapshot
        // in observeWebPlanPayload.
        refreshTrigger.update { it + 1 }
    }

    /**
     * The ID is trimmed first, and a blank ID or an empty plan list gives false. Otherwise the
     * result is true only when some plan in the current payload has this ID and the fixed category
     * code. Example: " abc " matches a plan whose productId is "abc" and whose categoryCode equals
     * that code.
     */
    private fun isEligibleProduct(productId: String): Boolean {
        val normalizedProductId = productId.trim()
        if (normalizedProductId.isEmpty()) return false
        val webPlanListPayload = planViewModel.planPayload.value
        val plans = webPlanListPayload.planList
        if (plans.isEmpty()) return false

        return plans.any { plan ->
            StringUtils.isEqual(plan.productId, normalizedProductId) &&
                StringUtils.isEqual(plan.categoryCode, "ZONEPROPZVU")
        }
    }

    /**
     * Returns true only for a recognised functionName. Empty input, JSON that fails to parse, a
     * missing functionName (getString throws JSONException) or an unknown name all return false,
     * so interceptSinkJs leaves the message unconsumed.
     */
    private fun handleSubscriptionJsMessage(jsMsg: String?): Boolean {
        if (StringUtils.isEmptyOrNull(jsMsg)) {
            return false
        }

        try {
            val jsonObject = JSONObject(jsMsg!!)
            val functionName = jsonObject.getString("functionName")
            ZmLog.debug(TAG, "PurchaseLogic jsonObject is %s", jsMsg)

            val params = jsonObject.optJSONObject("params")
            when (functionName) {
                "event_pageVersion" -> {
                    eventContext = params?.optString("eventContext", "") ?: ""
                    val freeTrialStatus = if (SubscriptionHelper.canFreeTrial()) {
                        "free_trial"
                    } else {
                        "no_free_trail"
                    }
                    // Example: context "v2" with a trial available gives "free_trial webview v2".
                    eventContext = "$freeTrialStatus webview $eventContext"
                    SubscriptionEventTracker.trackPageVersion(fromLocation, SubscriptionHelper.canFreeTrial(), eventContext)
                    return true
                }
                "event_annualPlanSelected" -> {
                    ZmLog.debug(TAG, "event_annualPlanSelected")
                    planViewModel.trackPlanSelected(true, eventContext)
                    return true
                }
                "event_monthlyPlanSelected" -> {
                    ZmLog.debug(TAG, "event_monthlyPlanSelected")
                    planViewModel.trackPlanSelected(false, eventContext)
                    return true
                }
                "purchaseButtonTapped" -> {
                    val productId = params?.optString("productId", "") ?: ""
                    ZmLog.info(TAG, "purchaseButtonTapped productId=%s", productId)

                    SubscriptionEventTracker.trackPurchaseEvent(139, eventContext, "404")

                    // Every outcome ends by sending purchaseFinished to the page. On success,
                    // eligibility is checked against the payload current at callback time, not at
                    // tap time.
                    val purchaseCallback = object : PurchaseCallback {
                        override fun onSuccess() {
                            val isEligible = isEligibleProduct(productId)
                            purchaseSuccessDialogCallback.showPurchaseSuccessDialog(isEligible)
                            sendPurchaseFinished()
                        }

                        override fun onFailure(errorMessage: String) {
                            planViewModel.onPurchaseError(errorMessage)
                            sendPurchaseFinished()
                        }

                        override fun onCancel() {
                            sendPurchaseFinished()
                        }
                    }

                    // The token comes from the first purchased subscription in the last billing
                    // update. A non-empty token routes to upgrade, and an empty one routes to
                    // subscribe.
                    val hasExistingSubscription = planViewModel.purchaseToken.isNotEmpty()

                    if (hasExistingSubscription) {
                        ZmLog.info(TAG, "purchaseButtonTapped use upgrade flow")
                        planViewModel.upgrade(controller, productId, purchaseCallback)
                    } else {
                        ZmLog.info(TAG, "purchaseButtonTapped use subscribe flow")
                        planViewModel.subscribe(controller, productId, purchaseCallback)
                    }
                    return true
                }
                "event_planMessagingScreenDisplayed" -> {
                    // Raising the generation makes observeWebPlanPayload send plan data once
                    // loading is not in progress.
                    bumpRefreshTrigger()
                    return true
                }
                else -> return false
            }
        } catch (e: JSONException) {
            ZmLog.error(TAG, "handleJsMsgForSubscriptionPurchase => json error:", e.message)
            return false
        }
    }

    // Hides the zak token in log output.
    private fun maskZak(text: String?): String {
        // Every occurrence of the current payload's zak is replaced with "***". With no zak known,
        // the text is returned unchanged.
        val zak: String? = planViewModel.planPayload.value.zak
        if (text == null || zak.isNullOrEmpty()) {
            return text.toString()
        }
        return text.replace(zak, "***")
    }

    private fun postMsgToJs(jsResponse: JsResponse) {
        val js = jsResponse.js
        // The JS is logged masked before the empty check, and empty JS is never evaluated.
        ZmLog.info(TAG, "postMsgToJs: response:%s", maskZak(js))

        if (StringUtils.isEmptyOrNull(js)) {
            return
        }

        ZmLog.debug(TAG, "postMsgToJs, js is not empty")
        uniteViewModel.evaluateJs(js!!)
    }

    /**
     * Posts
     * {"jsCallId":"","returnCode":0,"result":{"notification":"freeTrialStatusUpdated","params":{"canFreeTrial":…}}},
     * escaped. On a JSONException the error is reported and nothing is sent.
     */
    fun sendFreeTrialStatusUpdate() {
        val jsRspBuilder = JsResponse.Builder()
        try {
            val root = JSONObject()
            root.put("jsCallId", "")
            root.put("returnCode", 0)

            val result = JSONObject()
            val params = JSONObject()
            params.put("canFreeTrial", SubscriptionHelper.canFreeTrial())

            result.put("notification", "freeTrialStatusUpdated")
            result.put("params", params)

            root.put("result", result)
            jsRspBuilder.setJs(JsEscapeUtils.escape(root.toString()))

            val response = jsRspBuilder.build()
            postMsgToJs(response)
        } catch (e: JSONException) {
            ErrorReporter.report(e.toString())
        }
    }

    /**
     * Reads the payload at call time and sends currency, the unmasked zak, the IAP-to-web flag,
     * the current subscription and one object per plan under "planInfoUpdated". Only the log lines
     * are masked. An empty planList sends an empty array.
     */
    fun sendPlanInfoUpdated() {
        val jsRspBuilder = JsResponse.Builder()
        try {
            val root = JSONObject()
            root.put("jsCallId", "")
            root.put("returnCode", 0)

            val result = JSONObject()
            val params = JSONObject()
            val webPlanListPayload = planViewModel.planPayload.value
            params.put("currency", webPlanListPayload.currency)
            params.put("zak", webPlanListPayload.zak)
            params.put("isIapToWebAvailable", webPlanListPayload.isIapToWebAvailable)

            val payloadSubscription = webPlanListPayload.subscription
            val subscription = JSONObject()
            subscription.put("categoryCode", payloadSubscription.categoryCode)
            subscription.put("productId", payloadSubscription.productId)
            subscription.put("renewDate", payloadSubscription.renewDate)
            subscription.put("subscriptionStatus", payloadSubscription.subscriptionStatus)
            params.put("subscription", subscription)

            val planArray = JSONArray()
            for (plan in webPlanListPayload.planList) {
                val planObj = JSONObject()
                planObj.put("categoryCode", plan.categoryCode)
                planObj.put("productId", plan.productId)
                planObj.put("price", plan.price)
                planObj.put("billingCycle", plan.billingCycle)
                planObj.put("freetrialDays", plan.freetrialDays)
                planArray.put(planObj)
            }
            params.put("planList", planArray)

            result.put("notification", "planInfoUpdated")
            result.put("params", params)
            root.put("result", result)

            ZmLog.info(TAG, "sendPlanInfoUpdatedNotification params=%s", maskZak(params.toString()))
            ZmLog.info(TAG, "sendPlanInfoUpdatedNotification result=%s", maskZak(result.toString()))
            ZmLog.info(TAG, "sendPlanInfoUpdatedNotification data=%s", maskZak(root.toString()))

            val escapeJsonData = JsEscapeUtils.escape(root.toString())
            ZmLog.info(TAG, "sendPlanInfoUpdatedNotification escapedData=%s", maskZak(escapeJsonData))

            jsRspBuilder.setJs(escapeJsonData)

            val response = jsRspBuilder.build()
            postMsgToJs(response)
        } catch (e: JSONException) {
            ErrorReporter.report(e.toString())
        }
    }

    /**
     * Unlike the other notifications, this one carries no returnCode and no params.
     */
    fun sendPurchaseFinished() {
        val jsRspBuilder = JsResponse.Builder()
        try {
            val root = JSONObject()
            root.put("jsCallId", "")

            val result = JSONObject()
            result.put("notification", "purchaseFinished")
            root.put("result", result)
            jsRspBuilder.setJs(JsEscapeUtils.escape(root.toString()))

            val response = jsRspBuilder.build()
            postMsgToJs(response)
        } catch (e: JSONException) {
            ErrorReporter.report(e.toString())
        }
    }

    /**
     * Sent instead of plan data when the view model's load state reports an error.
     */
    fun sendProNotEligible() {
        val jsRspBuilder = JsResponse.Builder()
        try {
            val root = JSONObject()
            root.put("jsCallId", "")
            root.put("returnCode", 0)

            val result = JSONObject()
            result.put("notification", "proNotEligible")

            root.put("result", result)
            jsRspBuilder.setJs(JsEscapeUtils.escape(root.toString()))

            val response = jsRspBuilder.build()
            postMsgToJs(response)
        } catch (e: JSONException) {
            ErrorReporter.report(e.toString())
        }
    }

    /**
     * The body is logged unmasked. A handled message is consumed with a true result, and anything
     * else returns false so other handling can take it.
     */
    override fun interceptSinkJs(request: ZmJsRequest): SinkJsResult {
        ZmLog.debug(TAG, "request.getJsonMsg(): " + request.body)
        if (handleSubscriptionJsMessage(request.body)) {
            ZmLog.debug(TAG, "handled js")
            return SinkJsResult(true, null)
        }
        return SinkJsResult(false, null)
    }

    private fun updateTitleBySubscription() {
        // Either Pro or Pro Plus selects the Pro Plus title. The title only changes when mUi is a
        // UniteLogicBase.
        val hasProSubscription = SubscriptionHelper.hasProSubscription() || SubscriptionHelper.hasProPlusSubscription()
        val titleRes = if (hasProSubscription) {
            R.string.zm_subscription_pro_plus_title_1194732
        } else {
            R.string.zm_subscription_title_378649
        }
        val title = mAttachedFragment.getString(titleRes)

        ZmLog.debug(TAG, "updateTitleBySubscription hasProSubscription=%s,title=%s", hasProSubscription, title)

        when (val uiInstance = mUi) {
            is UniteLogicBase<*> -> uiInstance.updateTitle(title)
        }
    }

    /**
     * Push notifications are ignored here.
     */
    override fun onInAppBillingPushNotification(appBillingPush: PTAppProtos.InAppBillingPush) {
    }

    /**
     * Stores the account ID and the first purchased subscription's token, or an empty string when
     * there is none, which decides upgrade versus subscribe. The title is refreshed each time, and
     * handleInAppBilling runs only while the fragment has a context.
     */
    override fun onInAppSubscriptionUpdate(appBilling: PTAppProtos.InAppBilling) {
        ZmLog.info(TAG, "appBilling:$appBilling")

        planViewModel.setObfuscatedAccountId(appBilling.obfuscatedAccountId)
        val purchase = appBilling.purchasedAccountSubscriptionList.firstOrNull()
        val purchaseToken = purchase?.purchaseToken
        planViewModel.purchaseToken = purchaseToken ?: ""

        updateTitleBySubscription()

        val context = mAttachedFragment.context
        if (context != null) {
            planViewModel.handleInAppBilling(context, controller, appBilling)
        }
    }

}

/*
 * Runs a clinical-notes web page inside a fragment: when navigation starts it opens a lab app
 * through the registry, installs meeting callbacks on LayoutHelper, and relays meeting, entrance
 * and push-notification events to the page's JavaScript through postMessageToJs. The view model
 * supplies refresh and start-meeting flows that bindFlows collects over the view lifecycle, and it
 * gets the first look at each JS request before the base class does. The nested web client turns
 * main-frame load failures, and navigations to the web error path, into the error UI; that UI's
 * retry button reopens the app. onCreateView registers the push listener, the touch-intercept
 * setting and the entrance controller, and onDestroyView undoes each of them, then cleans the
 * WebView and removes the cookies for the last opened URL.
 */
package us.zoom.clinical.notes.pt

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.launch
import us.zoom.clinical.notes.ZmClinicalNoteServiceImpl
import us.zoom.hybrid.cookie.CookieManagerHolder
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.hybrid.safeweb.data.ZmJsRequest
import us.zoom.ktx.launchAndRepeatWithViewLifecycle
import us.zoom.module.api.clinicalnotes.IZClinicalNoteService
import us.zoom.proguard.AccountHolder
import us.zoom.proguard.CNoteJsMessages
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.ClinicalNoteConfig
import us.zoom.proguard.EntranceController
import us.zoom.proguard.HeaderProvider
import us.zoom.proguard.InterceptResult
import us.zoom.proguard.JsClient
import us.zoom.proguard.JsClientFactory
import us.zoom.proguard.JsInterfaceFactory
import us.zoom.proguard.JsResponse
import us.zoom.proguard.LabAppOpenParams
import us.zoom.proguard.LabAppRegistry
import us.zoom.proguard.LayoutHelper
import us.zoom.proguard.MeetingEventListener
import us.zoom.proguard.SafeWebClientDelegate
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.WebClient
import us.zoom.unite.logic.BaseUniteLogic as WebLogicBase
import us.zoom.proguard.WebViewCleaner
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.unite.logic.UniteLogic
import us.zoom.unite.logic.AbstractUniteLogic as UniteWebLogic
import us.zoom.videomeetings.R
import us.zoom.zapp.protos.ZappProtos

class CNotePtListLogic<F : Fragment>(fragment: F, ui: CNoteUi) : WebLogicBase<F>(fragment, ui),
    ZmClinicalNoteServiceImpl.ClinicalNotePushListener {

    companion object {
        const val TAG = "CNotePtListLogic"

        /**
         * The receiver may be null; a null Bundle, or one without the key, gives null.
         */
        fun Bundle?.getDocId(): String? {
            return this?.getString("arg_doc_id")
        }

        /**
         * Comparing with true turns a null Bundle into false instead of null.
         */
        fun Bundle?.isLaunchFromMainTab(): Boolean {
            return this?.getBoolean("is_launch_from_main_tab", false) == true
        }
    }

    // The page's arguments.
    object ARGS {
        // The page is shown without its header.
        fun isViewHidden(args: Bundle): Boolean = args.getBoolean("is_view_hidden", false)
    }

    /**
     * Entrance JS responses are forwarded to the page. On close, the UI is dismissed only when the
     * page was not opened from the main tab; inside the tab it stays shown.
     */
    private val entranceController: EntranceController = EntranceController(
        object : EntranceController.EntranceCallback {
            override fun onJsMessage(js: JsResponse) {
                postMessageToJs(js)
            }

            override fun onEntranceClosed() {
                ZmLog.info(TAG, "onEntranceClosed")
                if (!mAttachedFragment.arguments.isLaunchFromMainTab()) {
                    mUi.dismiss()
                }
            }
        }
    )

    /**
     * Lazy, so the provider is only used once the fragment is in use; scoped to the fragment, so
     * it outlives configuration changes of the view.
     */
    private val viewModel: CNotePtViewModel by lazy {
        ViewModelProvider(mAttachedFragment).get(CNotePtViewModel::class.java)
    }

    /**
     * Kept so that onDestroyView removes cookies for exactly the URL that openApp last loaded;
     * stays null if openApp never found a container.
     */
    private var cookieUrl: String? = null

    /**
     * Does nothing without a lab app container. Otherwise it picks the app at a fixed index for
     * the wrapper's app type, flushes pending cookies before the load, records the home URL and
     * opens it in the container with entrance id "list"; the outcome comes back through
     * onOpenAppResult.
     */
    private fun openApp() {
        getLabAppContainer()?.let {
            val appInfo = LabAppRegistry.getInstance().getLabService(safeWebViewWrapper.getAppType()).getAppInLabByIndex(49)
            ZmLog.debug(TAG, "openApp,[url:${appInfo.homeUrl}], [appId:${appInfo.appId}]")
            CookieManagerHolder.HybridCookieManager.getInstance().flush()
            cookieUrl = appInfo.homeUrl
            val labAppParams = LabAppOpenParams(
                appInfo.appId, oauthType = 0, cacheMode = 0, entranceId = "list",
                url = appInfo.homeUrl
            )
            LabAppRegistry.getInstance().getLabService(safeWebViewWrapper.getAppType()).openApp(labAppParams, it)
        }
    }

    /**
     * Each flow is collected in its own child coroutine, so one collector suspending does not hold
     * up the other. A refresh clears the error view and then only possibly starts a meeting, see
     * tryCallStartMeeting.
     */
    fun bindFlows() {
        ZmLog.info(TAG, "bindFlows")
        mAttachedFragment.launchAndRepeatWithViewLifecycle {
            launch {
                viewModel.getRefreshFlow().collect {
                    resetErrorView()
                    tryCallStartMeeting()
                }
            }
            launch {
                viewModel.getStartMeetingFlow().collect {
                    startMeeting(it)
                }
            }
        }
    }

    fun onPagePause() {
        ZmLog.debug(TAG, "onPagePause")
        entranceController.pause()
    }

    fun onPageResume() {
        ZmLog.debug(TAG, "onPageResume")
        // The page learns it is back from a meeting before the entrance controller resumes.
        postMessageToJs(CNoteJsMessages.CNoteMeetingEvents.backFromMeeting())
        entranceController.resume()
    }

    private fun startMeeting(messageBody: String?) {
        val meetingNo = CNoteJsMessages.CNoteJsonParser.parse(messageBody).getMeetingNo()
        // If the body yields no meeting number, no meeting is started.
        meetingNo?.let { LayoutHelper.startMeeting(meetingNo) }
    }

    private fun notifyMeetingEnded(messageBody: String?) {
        postMessageToJs(CNoteJsMessages.CNoteMeetingEvents.endMeeting(messageBody))
    }

    /**
     * Acts only when the UI is a CNotePtUi; with any other UI the call is ignored. Retry reopens
     * the app, which leads back here through onOpenAppResult.
     */
    fun showErrorState(show: Boolean, errorCode: Int) {
        (mUi as? CNotePtUi)?.let {
            if (show) {
                it.showErrorUI(errorCode) {
                    ZmLog.info(TAG, "onOpenApp click retry")
                    openApp()
                }
            } else {
                it.hideErrorUI()
            }
        }
    }

    override fun onOpenAppResult(openAppResult: ZappProtos.OpenAppResult) {
        super.onOpenAppResult(openAppResult)
        // A failed open shows the error UI with its code; a successful one hides it. The
        // accessibility description is set in both cases.
        showErrorState(!openAppResult.bSuccess, openAppResult.errorCode)
        getSafeWebView()?.let {
            it.contentDescription = ContextCompat.getString(
                it.context,
                R.string.zm_clinical_notes_tab_title_771655
            )
        }
    }

    override fun createHeaderProvider(): HeaderProvider {
        return CNotePtHeaderProvider(this)
    }

    fun postMessageToJs(response: JsResponse): Boolean {
        val messageBody = response.getJsContent()
        ZmLog.debug(TAG, "postMsgToJs() called with: js = $messageBody nullableUniteViewModel=${getNullableUniteViewModel()}")
        // Returns false and sends nothing when the JS content is null or empty or no unite view
        // model exists yet; true only means the message was handed to the view model.
        if (messageBody.isNullOrEmpty() || getNullableUniteViewModel() == null) {
            return false
        }
        getNullableUniteViewModel()?.run { postJsMessage(messageBody) }
        return true
    }

    protected fun setDisallowTouchIntercept(disallow: Boolean) {
        // ViewPager's class is passed when disallowing and null when allowing, so the same call
        // both sets and clears the setting.
        getSafeWebView()?.setRequestDisallowInterceptTouchEventOfView(
            if (disallow) ViewPager::class.java else null
        )
    }

    override fun createJsClient(): JsClient {
        return JsClientFactory.builder()
            .webViewWrapper(safeWebViewWrapper)
            .fragment(mAttachedFragment)
            .build()
    }

    /**
     * Order: base navigation, open the app, clear any error state, block finishing by gesture,
     * then install the meeting listener. LayoutHelper holds a single listener, so each call
     * replaces the previous one; onDestroyView sets it back to null.
     */
    override fun executeBusinessForNavigate() {
        super.executeBusinessForNavigate()
        ZmLog.debug(TAG, "executeBusinessForNavigate: ")
        openApp()
        resetErrorView()
        lockGestureFinish()
        LayoutHelper.setMeetingEventListener(object : MeetingEventListener {
            override fun onEndMeeting(messageBody: String?) {
                ZmLog.debug(TAG, "receive onEndMeeting")
                notifyMeetingEnded(messageBody)
                // After a meeting ends, the normal page layout is shown again.
                resetErrorView()
            }

            override fun onMeetingStopped() {
                (mUi as? CNotePtUi)?.onHidePageLayout()
            }

            override fun onMeetingJoined(messageBody: String?) {
                postMessageToJs(CNoteJsMessages.CNoteMeetingEvents.meetingJoined(messageBody))
            }
        })
    }

    override fun getNewWebClient(): WebClient {
        return CNotePtWebClient(this, mUi)
    }

    override fun getTag(): String {
        return getUniteName()
    }

    override fun getUniteName(): String {
        return TAG
    }

    override fun initWebSettingsPreNavigate(webView: ZmSafeWebView) {
        super.initWebSettingsPreNavigate(webView)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // 外嵌 web 字体大小，系统设置的字体大小变化时不需要跟随变化
        webSettings.textZoom = 100
        // The interface map is supplied as a lambda that builds it from the current fragment
        // arguments.
        webView.setJsInterface(JsInterfaceFactory.create { buildJsInterfaceMap() })
    }

    override fun interceptSinkJs(request: ZmJsRequest): InterceptResult.SinkJsResult {
        // The view model gets the first chance: an intercepted request returns its result to the
        // page and the base handler is skipped.
        val result = viewModel.interceptJsRequest(request)
        if (result.isIntercepted()) {
            return InterceptResult.SinkJsResult(true, result.getResult())
        }
        return super.interceptSinkJs(request)
    }

    protected fun isLaunchedFromMainTab(): Boolean {
        return mAttachedFragment.arguments.isLaunchFromMainTab()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        ZmLog.info(TAG, "onCreateView")
        // Only the concrete service implementation accepts a push listener; an absent service or
        // another implementation skips registration.
        ServiceLocator.getInstance().getService(IZClinicalNoteService::class.java)?.let {
            if (it is ZmClinicalNoteServiceImpl) {
                it.registerZPNSListener(this)
            }
        }
        if (isLaunchedFromMainTab()) {
            // 防止主Tab内ViewPager滑动过程中tab 内容滑动
            setDisallowTouchIntercept(true)
        }
        // Registered with a single entrance id; destroy() in onDestroyView pairs with it.
        entranceController.register(listOf(146))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ZmLog.info(TAG, "onDestroyView")
        if (isLaunchedFromMainTab()) {
            setDisallowTouchIntercept(false)
        }
        // 清理 webView
        safeWebViewWrapper.getWebView()?.let {
            // The WebView is cleaned first; the cookies for the recorded URL are removed only when
            // a WebView existed.
            WebViewCleaner.clean(it)
            cookieUrl?.let { url ->
                CookieManagerHolder.HybridCookieManager.getInstance().removeCookies(url)
            }
        }
        // Clearing the listener stops LayoutHelper from calling into this logic after its view is
        // gone.
        LayoutHelper.setMeetingEventListener(null)
        LayoutHelper.release()
        // The meeting state is reset only when the web setting is off.
        if (!ClinicalNoteConfig.isWebEnabled()) {
            LayoutHelper.resetMeetingState()
        }
        entranceController.destroy()
        ServiceLocator.getInstance().getService(IZClinicalNoteService::class.java)?.let {
            if (it is ZmClinicalNoteServiceImpl) {
                it.unregisterZPNSListener()
            }
        }
    }

    // region ZPNS 接收处理
    override fun onPushNotifyClinicalNoteEvent(note_name: String, file_status: Int) {
        ZmLog.info(
            TAG,
            "onPushNotifyClinicalNoteEvent: file_status=$file_status"
        )
        // Only the status is logged; the note name goes to the page alone.
        postMessageToJs(
            CNoteJsMessages.CNoteMeetingEvents.fileStatusChanged(
                note_name,
                file_status
            )
        )
    }
    // endregion

    private class CNotePtWebClient(
        logic: UniteLogic<*>,
        ui: CNoteUi
    ) :
        UniteWebLogic.UniteWebClient(logic, ui), SafeWebClientDelegate {

        /**
         * The explicit super<SafeWebClientDelegate> picks the delegate's version, since both
         * supertypes declare this callback; the HTTP-error override below does the same.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super<SafeWebClientDelegate>.onReceivedError(view, request, error)
            //  网页加载出错需要显示 error
            checkShowErrorUi(request, error?.errorCode)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super<SafeWebClientDelegate>.onReceivedHttpError(view, request, errorResponse)
            //  网页加载出错需要显示 error
            checkShowErrorUi(request, errorResponse?.statusCode)
        }

        private fun checkShowErrorUi(request: WebResourceRequest?, errorCode: Int?) {
            val url = request?.url
            val isForMainFrame = request?.isForMainFrame

            ZmLog.error(
                TAG,
                "checkShowErrorUI url=$url isForMainFrame=$isForMainFrame errorCode=$errorCode"
            )

            // Sub-resource failures, such as an image or script, and calls without a code are only
            // logged. For example, a 404 on the main document calls showErrorState(true, 404).
            if (request?.isForMainFrame != true || errorCode == null) {
                return
            }
            (mLogic as? CNotePtListLogic<*>)?.showErrorState(true, errorCode)
        }

        override fun onPageFinished(view: WebView, url: String) {
            ZmLog.info(TAG, "onPageFinished url=$url")
            super.onPageFinished(view, url)
        }

        override fun onPageStart(view: WebView, url: String, favicon: Bitmap?) {
            ZmLog.info(TAG, "onPageStart url=$url")
            // Here the UniteWebClient version is named explicitly instead of the delegate's.
            super<UniteWebLogic.UniteWebClient>.onPageStart(view, url, favicon)
        }

        /**
         * Any URL containing the error path is cancelled by returning true and shows the error UI
         * with the code parsed from that URL; every other URL returns false and loads in the
         * WebView.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
            val requestUrl = request.url.toString()
            // Web 端跳转到错误页时显示错误界面
            if (requestUrl.contains("/clinical/client/error")) {
                val errorCode = ClinicalNoteConfig.parseErrorCode(requestUrl)
                (mLogic as? CNotePtListLogic<*>)?.showErrorState(true, errorCode)
                return true
            }
            return false
        }
    }

    /**
     * Has effect only when the hosting activity is a ZMActivity; otherwise a finishing gesture
     * behaves as before.
     */
    private fun lockGestureFinish() {
        (mAttachedFragment.activity as? ZMActivity)?.apply {
            disableFinishActivityByGesture(true)
        }
    }

    private fun resetErrorView() {
        (mUi as? CNotePtUi)?.apply {
            onShowPageLayout()
        }
    }

    private fun buildJsInterfaceMap(): MutableMap<String, Any> {
        return hashMapOf<String, Any>().also {
            // Tells the page whether it was launched from the main tab, under the key
            // "isFromFirstPage".
            it["isFromFirstPage"] = mAttachedFragment.arguments.isLaunchFromMainTab()
        }
    }

    private fun tryCallStartMeeting() {
        ZmLog.info(TAG, "reallyTryCallStartMeeting")
        // A meeting is started only when the view model's meeting list is empty; for example, a
        // refresh with one listed meeting starts nothing.
        if (CNotePtViewModel.getMeetingList().isEmpty()) {
            LayoutHelper.callStartMeeting()
        }
    }

    private class CNotePtHeaderProvider(logic: WebLogicBase<*>) :
        WebLogicBase.BaseHeaderProvider(logic) {

        override fun getExtraHeaders(): Map<String, String> {
            // A linked map keeps the headers in insertion order. The zak header is added only when
            // the current account has one, and only the keys are logged, never the values.
            val headerMap = linkedMapOf<String, String>()
            headerMap["x-zoom-app-device-type"] = "mobile"
            AccountHolder.getInstance().getCurrentAccount().digitalSignageZak?.let {
                headerMap["zak"] = it
            }
            ZmLog.debug(TAG, "getExtraRequestHeaderMap() called, map keys:${headerMap.keys}")
            return headerMap
        }
    }
}

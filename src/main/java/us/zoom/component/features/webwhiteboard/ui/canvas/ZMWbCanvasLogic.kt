/*
 * Runs a whiteboard canvas web view inside a fragment. onCreateView wires a message view model
 * that executes posted JS, starts lifecycle-bound collectors on the whiteboard manager's notifier
 * flow and marks the shared controller as in-meeting. onDestroyView undoes each of these. Page
 * loads are driven by the notifier's show events, which build a navigate request with custom
 * headers and hand it to the unite view model. The web client turns navigations to an error path
 * into an error report, and the fail UI's retry goes back through the controller, whose state this
 * logic both reads and changes.
 */
package us.zoom.component.features.webwhiteboard.ui.canvas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.StringUtils
import us.zoom.proguard.WbCanvasHelper
import us.zoom.proguard.WbUrlUtils
import us.zoom.proguard.WebClient
import us.zoom.proguard.WebLogic
import us.zoom.proguard.WebWbManager
import us.zoom.proguard.ZMWbCanvasUI
import us.zoom.proguard.ZmDebugLog
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.unite.logic.UniteLogic

@StabilityInferred(parameters = 0)
public class ZMWbCanvasLogic(
    fragment: ZMWbCanvasFragmentKt,
    ui: CNoteUi = ZMWbCanvasUI(fragment),
) : WebLogic<ZMWbCanvasFragmentKt>(fragment, ui) {

    /**
     * Holds the coroutine started by bindViewModel, so a rebind cancels the previous collectors
     * and onDestroyView can stop them; null while nothing is bound.
     */
    private var loadJob: Job? = null

    /**
     * Lazy, so the provider is first asked in onCreateView; it is scoped to the attached fragment,
     * so repeated access returns the same instance.
     */
    private val msgViewModel by lazy { createViewModel() }

    init {
        // Paired with WbCanvasHelper.release() in onDestroyView.
        WbCanvasHelper.attach(fragment)
    }

    override fun getWebWbType(): Int {
        // The same literal is passed to bindWebView in loadUrl, so URL lookup, instance id and
        // binding all use one type.
        return 2
    }

    private fun disallowParentInterceptTouchEventOfViewPager(disallow: Boolean) {
        // true passes the ViewPager class and false passes null; nothing happens while the wrapper
        // has no web view. Callers invoke it only when enableViewPagerTouch() is true, once to set
        // it on navigate and once to undo it on destroy.
        val clazz = if (disallow) ViewPager::class.java else null
        safeWebViewWrapper.webView?.setRequestDisallowInterceptTouchEventOfView(clazz)
    }

    protected val ui: ZMWbCanvasUI
        get() = mUi as ZMWbCanvasUI

    protected fun hideLoadFailUI() {
        ZmLog.i(getTag(), " hideLoadFailUI")
        ui.hideLoadFail()
    }

    private fun onRetryLoad(url: String, v: View) {
        logMessage("load fail, click retry")
        // Retry goes through the controller with the url captured when the fail UI was shown.
        WebWbManager.controller.run {
            retryLoad(url)
        }
    }

    private fun dispatchRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        val handled =
            WbCanvasHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper gets the first chance at the result, and only results it does not handle fall
        // through to the base WebLogic handler.
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun createViewModel(): ZMWbCanvasMessageViewModel {
        return ViewModelProvider(mAttachedFragment)[ZMWbCanvasMessageViewModel::class.java]
    }

    private fun bindViewModel() {
        // Cancelling before relaunching keeps a second bindViewModel call from running duplicate
        // collectors.
        loadJob?.cancel()
        loadJob =
            mAttachedFragment.lifecycleScope.launch {
                // Collection stops when the fragment drops below STARTED and starts again from
                // uiNotifyFlow when it returns.
                mAttachedFragment.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    // Restart the collectors whenever a new notifier is published
                    WebWbManager.uiNotifyFlow().collectLatest { notifier ->
                        if (notifier == null) {
                            ZmLog.i(
                                "ZMWbCanvasLogic",
                                "wbUiNotify is null; canvas flow collectors paused until MeetingWebWbMgr.initialize",
                            )
                            // A null notifier starts no collectors; collectLatest also cancels the
                            // previous notifier's collectors when a newer value arrives.
                            return@collectLatest
                        }
                        // The three collectors run as children of this scope, so all are cancelled
                        // together when collectLatest moves to a new notifier.
                        coroutineScope {
                            launch {
                                notifier.fileShared.collect {
                                    val (fileName, fileData) = it
                                    ZmLog.d("ZMWbCanvasLogic", "exportFileFlow, fileName: $fileName")

                                    // Export needs both a name and data, plus the controller's
                                    // canExport approval; a missing field logs an error, while a
                                    // refused export is skipped without logging.
                                    if (fileName != null && fileData != null) {
                                        if (WebWbManager.controller.canExport(mAttachedFragment)) {
                                            WbCanvasHelper
                                                .createExportFile(
                                                    mAttachedFragment,
                                                    fileData, fileName,
                                                    WebWbManager.controller.exportFileType
                                                )
                                                .export(mAttachedFragment)
                                        }
                                    } else {
                                        ZmDebugLog.logError("getExportFile")
                                    }
                                }
                            }

                            launch {
                                notifier.showShared.collect { latch ->
                                    if (!notifier.advanceState(latch.sequenceId)) {
                                        return@collect
                                    }
                                    val show = latch.payload
                                    ZmLog.d("ZMWbCanvasLogic", "canvasReallyLoadUrlFlow, show: $show")
                                    // The payload may be null, so only an explicit true loads;
                                    // false or null does nothing.
                                    if (show == true) {
                                        loadUrl()
                                    }
                                }
                            }

                            launch {
                                notifier.clearShared.collect {
                                    // A clear event resumes the canvas, as onResume does.
                                    this@ZMWbCanvasLogic.ui.resumeCanvas()
                                }
                            }
                        }
                    }
                }
            }
    }

    private fun check2RegisterLifecycleObserver() {
        val activity = mAttachedFragment.activity
        // Only a ZMActivity gets gesture-finish disabled and the destroy observer; other
        // activities are left unchanged.
        if (activity is ZMActivity) {
            activity.disableFinishActivityByGesture(true)
            activity.lifecycle.addObserver(WbCanvasDestroyObserver())
        }
    }

    private fun loadUrl() {
        // Returns early, without binding or navigating, when there is no web view or the
        // controller's url is empty.
        val webView = safeWebViewWrapper.webView ?: return
        val url = WebWbManager.controller.getUrl(getWebWbType())
        val instanceId = WebWbManager.controller.getInstanceId(getWebWbType())
        if (StringUtils.isEmpty(url)) {
            ZmLog.w("ZMWbCanvasLogic", "try loadurl, but it is empty")
            return
        }
        WebWbManager.controller.bindWebView(2, getWebviewId())
        val paramBuilder = ZmHybridProtos.NavigateParam.newBuilder().setUrl(url)
        val httpsHeaders = ZmHybridProtos.HttpsHeaders.newBuilder().apply {
            // The instance id header is added only when the id is non-null, deviceName is "Pad" on
            // a tablet and "Mobile" otherwise, and a null cluster name is sent as an empty string.
            putHeaders("is-native-inmeeting", "true")
            instanceId?.let {
                putHeaders("web-view-instance-id", instanceId)
            }
            putHeaders("deviceName", if (ZmDeviceUtils.isTabletNew()) "Pad" else "Mobile")
            putHeaders("clusterName", StringUtils.nullToEmpty(WebWbManager.controller.getClusterName(true)))
        }.build()
        paramBuilder.setHeaders(httpsHeaders)
        logMessage(
            "loadUrl webView=$webView, mMeetWebWbType=${getWebWbType()}" +
                    " url=$url instanceId=$instanceId"
        )
        // The url is recorded before navigating, and the fail UI is hidden afterwards, so a load
        // started by a show event clears an earlier failure screen.
        setCurrentUrl(url)
        saveUrl(url!!)
        uniteViewModel.navigate(paramBuilder.build())
        hideLoadFailUI()
    }

    override fun getTag(): String {
        return TAG
    }

    private fun enableViewPagerTouch(): Boolean {
        return WebWbManager.controller.enableViewPagerTouch()
    }

    private fun doFeedback() {
        // Refreshes the canvas at view creation only if the controller already reports it ready.
        if (WebWbManager.controller.isCanvasReady) {
            ui.updateCanvas()
        }
    }

    override fun executeBusinessForNavigate() {
        super.executeBusinessForNavigate()
        // The base navigate logic runs first; only then is ViewPager interception turned off, and
        // only if the controller allows it.
        if (enableViewPagerTouch()) {
            disallowParentInterceptTouchEventOfViewPager(true)
        }
    }

    protected override fun showLoadFailUI(errorType: String) {
        ZmLog.w(
            getTag(),
            " showLoadFailUI originUrl=" + originUrl + ",errorType=" + errorType
        )
        val url = WebWbManager.controller.failedUrl
        // Retry mode is on only when the controller holds a non-empty failed url; that url is
        // captured in the callback.
        val isRetryLoad = !StringUtils.isEmpty(url)
        ui.showLoadFail(isRetryLoad, errorType) { v ->
            this.onRetryLoad(url, v)
        }
    }

    override fun getNewWebClient(): WebClient {
        return WbCanvasWebClient(this, mUi)
    }

    override fun getUniteName(): String {
        return "WbCanvas"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        ZmLog.i("ZMWbCanvasLogic", "ZMWbCanvasLogic_onCreateView this=$this")
        // The base view must exist before the executor, collectors and observer are attached,
        // because handlePostJs and loadUrl use the web view.
        val content = super.onCreateView(inflater, container, savedInstanceState)
        msgViewModel.startObserveCanvasPostJs()
        msgViewModel.setExecutor { jsRequest ->
            handlePostJs(jsRequest)
        }
        bindViewModel()
        check2RegisterLifecycleObserver()
        WebWbManager.controller.isInMeeting = true
        doFeedback()
        return content
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ZmLog.i("ZMWbCanvasLogic", "ZMWbCanvasLogic_onDestroyView this=$this")
        // Clearing the executor first stops JS requests from reaching a view being torn down. The
        // collectors are cancelled next, then touch handling, the helper, the ui and the
        // controller are released.
        msgViewModel.clearExecutor()
        loadJob?.cancel()
        loadJob = null
        if (enableViewPagerTouch()) {
            disallowParentInterceptTouchEventOfViewPager(false)
        }
        WbCanvasHelper.release()
        ui.release()
        WebWbManager.controller.isInMeeting = false
        WebWbManager.controller.release(mAttachedFragment.activity)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        ZmLog.i("ZMWbCanvasLogic", "onRequestPermissionsResult requestCode=$requestCode")
        // Logged here, then routed through the helper before the base class.
        dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Each resume also resumes the canvas, on top of the base onResume.
        ui.resumeCanvas()
    }

    class WbCanvasDestroyObserver : DefaultLifecycleObserver {
        /**
         * Attached to the activity lifecycle, not the fragment's, so isWbShown is reset only when
         * the hosting activity is destroyed.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            if (WebWbManager.controller.isWbShown) {
                WebWbManager.controller.isWbShown = false
            }
        }
    }

    private class WbCanvasWebClient(
        webZoomFragmentMgr: UniteLogic<*>,
        ui: CNoteUi
    ) : WebLogic.BaseWebClient(webZoomFragmentMgr, ui) {

        /**
         * Returns true to block a load and false to let the WebView load. An error path like
         * "/wb/client/error" is parsed and reported, then blocked. Any other non-empty url with a
         * live activity loads, as does every url when the logic is not a ZMWbCanvasLogic. A
         * missing activity or empty url is blocked.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val context = mLogic.fragment.getActivity()
            val url = request.url.toString()

            if (context != null && !StringUtils.isEmpty(url)) {
                val logic = mLogic as? ZMWbCanvasLogic
                return if (logic != null && url.contains("/wb/client/error")) {
                    val errorCode = WbUrlUtils.parseErrorCode(url)
                    val subtype = logic.getWebWbType()
                    logic.logMessage("loadErrorUrl mMeetWebWbType=$subtype, url=$url errorCode=$errorCode")
                    logic.showLoadError(errorCode)
                    true
                } else {
                    false
                }
            }
            return true
        }
    }

    companion object {
        private const val TAG = "ZMWbCanvasLogic"
    }
}

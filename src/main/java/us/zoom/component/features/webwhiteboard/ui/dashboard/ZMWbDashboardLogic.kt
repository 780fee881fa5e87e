/*
 * Drives a whiteboard dashboard screen inside a fragment. On view creation it builds the base
 * view, starts collecting UI notifications, blocks gesture-based finishing, wires a reload button
 * and hides the progress bar. Navigation begins in executeBusinessForNavigate, which reads a URL
 * from WebWbManager's data helper, adds hybrid headers and hands it to uniteViewModel. Load
 * failures show an error view whose retry asks the data helper to reload, while the reload button
 * runs loadUrl again directly.
 */
package us.zoom.component.features.webwhiteboard.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.StringUtils
import us.zoom.proguard.WbBaseLogic
import us.zoom.proguard.WebWbManager
import us.zoom.proguard.ZMWbDashboardUI
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity

internal class ZMWbDashboardLogic(fragment: ZMWbDashboardFragment, ui: CNoteUi = ZMWbDashboardUI(fragment)): WbBaseLogic<ZMWbDashboardFragment>(fragment, ui) {

    companion object {
        private const val TAG = "ZMWbDashboardLogic"
    }

    /**
     * Set in initViewModelObservers and cleared in onDestroyView, so at most one collector is
     * tracked per view.
     */
    private var observerJob: Job? = null

    override fun getTag(): String = TAG


    override fun getUniteName(): String = "WbDashboard"


    /**
     * Casts the base class's mUi; this holds for the default constructor argument but throws
     * ClassCastException if another CNoteUi is passed in.
     */
    protected val ui: ZMWbDashboardUI
        get() = mUi as ZMWbDashboardUI

    private fun disableGestureFinish() {
        val act = mAttachedFragment.getActivity()
        if (act is ZMActivity) {
            (act as ZMActivity).disableFinishActivityByGesture(true)
        }
    }

    protected fun hideLoadFail() {
        ZmLog.e(getTag(), " hideLoadFailUI")
        ui.hideErrorView()
    }

    private fun bindReloadAction(rootView: View) {
        ui.setReloadAction(rootView) { v: View -> this.onReloadClick(v) }
    }

    private fun onReloadClick(v: View) {
        reloadUrl()
    }

    /**
     * Retry from the error view goes through the data helper's reload, unlike the reload button,
     * which calls loadUrl.
     */
    private fun onRetryClick(view: View) {
        logDebug("load fail, click retry")
        WebWbManager.dataHelper.reload()
    }

    // While the fragment is started, follow the current UI notifier and forward its events.
    private fun initViewModelObservers() {
        // Cancelling first keeps a repeated onCreateView from leaving an old collector running.
        observerJob?.cancel()
        observerJob = mAttachedFragment.lifecycleScope.launch {
            mAttachedFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels the previous notifier's inner collection when a new
                // notifier is emitted, so only events from the current one are applied.
                WebWbManager.uiNotifyFlow().collectLatest { uiNotify ->
                    if (uiNotify == null) {
                        ZmLog.e(
                            TAG,
                            "wbUiNotify is null; dashboard flow collectors paused until MeetingWebWbMgr.initialize"
                        )
                        // A null notifier only ends work for this emission; collection resumes
                        // when a non-null notifier arrives.
                        return@collectLatest
                    }
                    // coroutineScope suspends until its child finishes, keeping the inner
                    // collection alive until collectLatest or the lifecycle cancels it.
                    coroutineScope {
                        launch {
                            uiNotify.jsToNativeShared.collect { navState ->
                                applyUiState(navState)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun loadUrl() {
        // Without a WebView nothing loads and the error view is left as it is.
        val webView= safeWebViewWrapper.webView ?: return
        val wb = WebWbManager
        val url = wb.dataHelper.getUrl(getWbType())
        val instanceId = wb.dataHelper.getInstanceId(getWbType())

        // An empty or null URL also returns silently, which is why the url!! below cannot throw.
        if (StringUtils.isEmptyOrNull(url)) {
            return
        }
        val navigateParam = ZmHybridProtos.NavigateParam.newBuilder().setUrl(url)
        val header = ZmHybridProtos.HttpsHeaders.newBuilder()
        header.putHeaders("is-native-inmeeting", "true")
        if (instanceId != null) {
            header.putHeaders("web-view-instance-id", instanceId)
        }
        header.putHeaders("deviceName", if (ZmDeviceUtils.isTabletNew()) "Pad" else "Mobile")
        // toSafeString keeps a missing cluster name from breaking the header map.
        header.putHeaders("clusterName",StringUtils.toSafeString(wb.dataHelper.getClusterName(true)))
        navigateParam.setHeaders(header.build())

        logDebug(
            "loadUrl webView=" + webView +
                    ", mMeetWebWbType=" + getWbType() +
                    " url=" + url + " instanceId=" + instanceId
        )
        // Both URLs are recorded before navigating; showErrorUI logs originUrl.
        setLoadedUrl(url)
        setOriginUrl(url!!)
        uniteViewModel.navigate(navigateParam.build())
        hideLoadFail()
    }

    private fun reloadUrl() {
        logDebug("reloadUrl mMeetWebWbType=" + getWbType())
        loadUrl()
    }

    override fun getWbType(): Int {
        // The fixed type 1 selects which URL and instance id the data helper returns in loadUrl.
        return 1
    }

    override fun executeBusinessForNavigate() {
        super.executeBusinessForNavigate()
        loadUrl()
    }

    override fun showErrorUI(errorType: String) {
        ZmLog.error(getTag(), " showErrorUI originUrl=$originUrl,errorType=$errorType")
        ui.showErrorView(true, errorType) { view: View -> this.onRetryClick(view) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        ZmLog.e(TAG, "onCreateView")
        logDebug("onFragmentCreate mMeetWebWbType=" + getWbType())
        val rootView: View = super.onCreateView(inflater, container, savedInstanceState)
        initViewModelObservers()
        disableGestureFinish()
        bindReloadAction(rootView)
        toggleProgressBar(false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // repeatOnLifecycle only pauses collection while stopped; cancelling here ends it with the
        // view.
        observerJob?.cancel()
        observerJob = null
    }


}

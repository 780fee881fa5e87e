/*
 * Runs the diagnostics web page inside ZmDiagnosticsFragment. Before navigating, it configures the
 * web view: JavaScript is enabled, text zoom is fixed, the diagnostics host is allowed, and a
 * cookie is set when missing. It then loads the diagnostics URL. Each created view gets a new
 * ZDiagnosticsApp attached to the web view and started, and onDestroyView stops it. While the view
 * is started, each string emitted by DiagnosticsPageViewModel.events opens a session picker with
 * request code 156 and is stored in pendingSelection. When the picker returns OK with a non-empty
 * selectedItem, both strings go to ChatFileSender.sendFileToSession, and the stored value is
 * cleared.
 */
package com.belrozo.videobox.zdiagnostics.data

import android.app.Activity
import android.content.Intent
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
import com.belrozo.videobox.zdiagnostics.ZDiagnosticsApp
import com.belrozo.videobox.zdiagnostics.viewmodel.DiagnosticsPageViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.ChatFileSender
import us.zoom.proguard.CNoteUi
import us.zoom.proguard.EmojiKeyUtils
import us.zoom.proguard.JsClient
import us.zoom.proguard.JsClientFactory
import us.zoom.proguard.UniteConfig
import us.zoom.proguard.WebClient
import us.zoom.proguard.WebViewClientHost
import us.zoom.unite.logic.UniteFragmentLogic
import us.zoom.unite.logic.AbstractUniteLogic
import us.zoom.unite.logic.UniteLogic
import us.zoom.unite.logic.UniteLogicBase
import us.zoom.unite.logic.UniteLogicBuilder
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule

/**
 * Wraps the fragment in a UniteLogicBase whose builder sets the diagnostics title. Everything else
 * reaches this class through the overrides below, which the fragment forwards.
 */
@StabilityInferred(parameters = 0)
class UniteDiagnosticsLogic constructor(
    fragment :
    ZmDiagnosticsFragment
) : UniteFragmentLogic<ZmDiagnosticsFragment>(
    fragment, UniteLogicBase(
        fragment,
        UniteLogicBuilder.UniteFragmentBuilder(fragment)
            .withOptions(
                UniteLogicBuilder.UniteFragmentBuilder.UniteLogicOptions()
                    .setTitleRes(
                        R.string.zm_lb_diagnostics_setting_770251
                    )
            )
    )
) {
    /**
     * Holds the string from the last picker event until a result with request code 156 consumes
     * it. A newer event overwrites it before the picker returns.
     */
    private var pendingSelection: String? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var diagnosticsApp: ZDiagnosticsApp? = null

    private fun initViewModel() {
        // The view model is scoped to the fragment, so the same instance survives view recreation
        // and each new view's collector reattaches to it.
        val viewModel = ViewModelProvider(mAttachedFragment)[DiagnosticsPageViewModel::class.java]
        val viewLifecycleOwner = mAttachedFragment.viewLifecycleOwner
        // This scope ends with the view, so a collector started for a destroyed view does not keep
        // running.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the fragment view is at least STARTED and resubscribes after
            // each restart.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect(PickerEmitter(this@UniteDiagnosticsLogic))
            }
        }
    }

    override fun createJsClient(): JsClient {
        return JsClientFactory.newBuilder().setWebViewWrapper(
            safeWebViewWrapper
        ).setFragment(mAttachedFragment).getClient()
    }

    override fun executeBusinessForNavigate() {
        // Builds the web view layout first, so the navigate call below has a view to load into.
        createAndInitWebViewLayout()
        val builder = ZmHybridProtos.NavigateParam.newBuilder()
        builder.setUrl(UniteConfig.UniteConfigHolder.DIAGNOSTICS.getUrl())
        uniteViewModel.navigate(builder.build())
    }

    override fun getModuleType(): Int {
        return 26
    }

    override fun getNewWebClient(): WebClient {
        return DiagnosticsWebClient(this, mUi)
    }

    override fun getUniteName(): String {
        return "Diagnostics"
    }

    override fun initWebSettingsPreNavigate(safeWebView: ZmSafeWebView) {
        super.initWebSettingsPreNavigate(safeWebView)
        // Allows the diagnostics host in the JS client's access control before any page is loaded.
        jsClient.getAccessControl().setHostAllowed(UniteConfig.UniteConfigHolder.DIAGNOSTICS.getHost(), true)
        val settings = safeWebView.settings
        settings.javaScriptEnabled = true
        settings.textZoom = 100
        safeWebViewWrapper.setUrlOverrideListener(AllowAllUrlsCallback())
        mAttachedFragment.activity?.let { activity ->
            val config = UniteConfig.UniteConfigHolder.DIAGNOSTICS
            // Skipped when the fragment has no activity. The cookie is written only if the
            // activity does not already have it, with the config domain passed for both domain
            // arguments.
            if (!config.hasCookie(activity)) {
                config.setCookie(
                    activity, safeWebView, config.getDomain(), config.getDomain(),
                    config.getUrl()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker started with request code 156 in PickerEmitter is handled. A cancelled
        // result or missing data leaves pendingSelection for a later result.
        if (requestCode == 156 && resultCode == Activity.RESULT_OK && data != null) {
            val selectedItem = data.getStringExtra("selectedItem")
            val tempPendingSelection = pendingSelection
            if (selectedItem != null && tempPendingSelection != null) {
                // Empty strings skip the send, but pendingSelection is still cleared below. For
                // example, selectedItem "" with a stored value sends nothing and resets the field.
                if (selectedItem.isNotEmpty() && tempPendingSelection.isNotEmpty()) {
                    ChatFileSender.sendFileToSession(
                        mAttachedFragment.activity, selectedItem,
                        tempPendingSelection
                    )
                }
                // Cleared whenever both values are non-null, so one stored value is sent at most
                // once.
                pendingSelection = null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs after super.onCreateView, whose wrapper supplies the web view handed to
        // ZDiagnosticsApp.
        val result = super.onCreateView(inflater, container, savedInstanceState)
        // Created and started for each view. onDestroyView stops it and clears the field, so a
        // later view creates and starts a new one.
        if (diagnosticsApp == null) {
            diagnosticsApp = ZDiagnosticsApp()
            diagnosticsApp?.attachWebView(safeWebViewWrapper.getWebView())
            diagnosticsApp?.start()
        }
        // Called on every view creation, which pairs one collector with each view lifecycle.
        initViewModel()
        return result
    }

    override fun onDestroyView() {
        // Detaches from the same web view before stopping, reversing the attach-then-start order
        // used in onCreateView.
        diagnosticsApp?.let { app ->
            app.detachWebView(safeWebViewWrapper.getWebView())
            app.stop()
        }
        diagnosticsApp = null
        super.onDestroyView()
    }

    /**
     * 接收上报log内容回调
     */
    private class PickerEmitter(private val logic: UniteDiagnosticsLogic) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            showPicker(value)
        }

        private suspend fun showPicker(value: String) {
            // The My Notes flag is true only when a messenger exists and has My Notes enabled. The
            // request code 156 is the one onActivityResult checks.
            val zoomMessenger = IMModule.getInstance().zoomMessenger
            EmojiKeyUtils.showSessionPicker(
                logic.mAttachedFragment, Bundle(), true, false,
                zoomMessenger != null && zoomMessenger.isEnableMyNotes,
                false, 0, true, 156,
                false, false, null, null, null
            )
            // Set after the picker call returns. A second event before the result replaces the
            // first value.
            logic.pendingSelection = value
        }
    }

    class AllowAllUrlsCallback internal constructor() :
        WebViewClientHost.UrlOverrideListener {
        /**
         * Returns true for every URL and ignores the web view.
         */
        override fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
            return true
        }
    }

    private class DiagnosticsWebClient(logic: UniteLogic<*>, ui: CNoteUi) :
        AbstractUniteLogic.UniteWebClient(
            logic, ui, false
        ) {
        /**
         * Returns false for every request, so the WebView loads each navigation itself and this
         * client does not take it over.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
            return false
        }
    }
}

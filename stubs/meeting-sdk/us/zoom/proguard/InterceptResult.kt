// Stands in for a missing part of the meeting SDK: the safe web view wrapper of a unite page logic (the web view, its init parameters, its view-model wrapper and its health monitor), and what a page logic answers to a script request.
package us.zoom.proguard

import android.content.Context
import android.content.MutableContextWrapper
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.unify.webview.UniteWebViewHealthMonitorHelper
import us.zoom.unite.logic.SafeWebViewWrapper
import us.zoom.unite.logic.UniteLifecycle
import java.util.UUID

open class InterceptResult(protected var logic: UniteLifecycle<*>) : SafeWebViewWrapper() {
    // handled: the logic answered the request; result: the answer handed back to the page.
    class SinkJsResult(val isHandled: Boolean, val result: String?)

    val guid: String = UUID.randomUUID().toString()
    val healthMonitorHelper = UniteWebViewHealthMonitorHelper()
    private var initPara: ZmHybridProtos.UnifyWebViewInitPara? = null
    private var viewModelWrapper: UniteLifecycle.ViewModelWrapper? = null
    // The engine's service for this web view runs from the view's making until it is stopped.
    private var serviceCreated = false

    fun setInitPara(para: ZmHybridProtos.UnifyWebViewInitPara) {
        initPara = para
    }

    fun bindViewModelWrapper(wrapper: UniteLifecycle.ViewModelWrapper) {
        viewModelWrapper = wrapper
    }

    // The view wraps its context, so a reused view can be moved from one activity to the next; a released view is made anew.
    fun createSafeWebView(context: Context) {
        if (safeWebView?.isDestroyed == false) return
        setWebView(ZmSafeWebView(MutableContextWrapper(context)).apply {
            initPara?.userAgentSuffix?.let { settings.userAgentString = settings.userAgentString + " " + it }
        })
        serviceCreated = true
    }

    fun isServiceCreated(): Boolean = serviceCreated

    // The page's app type from its init parameters.
    override fun getAppType(): Int = initPara?.unifyWebViewAppType ?: logic.moduleType

    fun destroyWebView() {
        safeWebView?.release()
        setWebView(null)
    }

    fun destroy() {
        viewModelWrapper = null
        initPara = null
    }

    // Ready for a new page instance: the view and its service stay, the bindings go.
    fun reinit() {
        viewModelWrapper = null
    }

    fun onDetach() {
        healthMonitorHelper.setLifecycleOwner(null)
    }

    fun stopService() {
        serviceCreated = false
    }
}

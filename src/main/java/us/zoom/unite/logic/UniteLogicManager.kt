/*
 * Drives a unite's web view through its fragment's lifecycle in one of two modes, chosen by
 * createSafeWebViewWrapper. In normal mode the wrapper and WebView are destroyed with the view. In
 * reuse mode a wrapper whose service has started is cached by uniteName, its WebView is detached,
 * and a later createSafeWebViewWrapper(true) hands it back. insertWebViewLayout wires a new
 * WebView into the layout and, when enabled, binds a FragmentLifecycleEventObserver whose destroy
 * action follows the mode; attach, detach and onOwnerReplaced keep at most one observer bound to
 * one recorded owner. Theme calls store the user's choice so onHiddenChanged can reapply it.
 */
package us.zoom.unite.logic

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import us.zoom.IUnifyHybridLogOwner
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.ConfigProvider
import us.zoom.proguard.InterceptResult
import us.zoom.proguard.WrapperHolder
import us.zoom.unite.reuse.ReuseUniteSafeWebViewManager
import us.zoom.unite.reuse.ReuseUniteSafeWebViewWrapper

@StabilityInferred(parameters = 0)
class UniteLogicManager(private val logic: UniteLifecycle<*>) : IUnifyHybridLogOwner {

    companion object {
        private const val TAG = "LogicManager"
    }

    private val webInitParamFactory = WebInitParamFactory(logic)

    /**
     * Set only by createSafeWebViewWrapper and read by later steps, so that call must come first;
     * until then the manager behaves as in normal mode.
     */
    private var reuseMode = false
    private var lifecycleObserver: FragmentLifecycleEventObserver? = null

    // Owner that the observer is bound to.
    private var attachedOwner: LifecycleOwner? = null

    // Theme last selected by the user; null until a selection is made.
    private var darkThemeSelected: Boolean? = null

    /**
     * Init params are built from the fragment's arguments and handed to whichever wrapper is
     * current, so resetForNewInstance calls this last, after the wrapper has been recycled.
     */
    private fun applyInitParams() {
        val bundle = logic.mAttachedFragment.arguments
        logic.safeWebViewWrapper.setInitPara(webInitParamFactory.create(bundle))
    }

    /**
     * Detach/clear the observer if the provided [destroyedOwner] is the one we bound to
     * and differs from [newOwner].
     */
    fun onOwnerReplaced(destroyedOwner: LifecycleOwner?, newOwner: LifecycleOwner) {
        // Identity checks: nothing happens when the same owner is reported as both destroyed and
        // new, or when the destroyed owner is not the one the observer was added to.
        if (destroyedOwner !== newOwner && attachedOwner === destroyedOwner) {
            detachLifecycleObserver()
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        // A stored selection wins whatever hidden is, so darkThemeSelected=false gives light. With
        // no selection the elvis yields !hidden, so hidden=true gives light and hidden=false gives
        // dark.
        if (!(darkThemeSelected ?: !hidden)) {
            applyLightTheme()
        } else {
            applyDarkTheme()
        }
    }

    private fun attachLifecycleObserver(webView: ZmSafeWebView?) {
        if (webView == null) return

        // Always detach previous observer first to avoid leaking an old WebView instance.
        detachLifecycleObserver()
        val fragment = logic.mAttachedFragment
        val newOwner = fragment
        attachedOwner = newOwner

        // The destroy action is read from reuseMode once, here; a later mode change does not alter
        // an observer that is already built.
        lifecycleObserver = FragmentLifecycleEventObserver(
            webView,
            if (reuseMode) {
                // Reuse mode: only detach on destroy; keep instance.
                FragmentLifecycleEventObserver.DestroyAction.DETACH
            } else {
                // Otherwise release on destroy.
                FragmentLifecycleEventObserver.DestroyAction.RELEASE
            }
        )
        // addObserver brings a new observer up to the owner's current state, so the WebView
        // receives the states already reached straight away.
        lifecycleObserver?.let { newOwner.lifecycle.addObserver(it) }
    }

    private fun bindActivityContext(webView: ZmSafeWebView?) {
        setBaseContextIfReuse(logic.mAttachedFragment.activity, webView)
    }

    /**
     * Records the mode, then returns one of three things: the cached wrapper for uniteName when
     * reusing and one exists, a new reuse wrapper, or a plain InterceptResult.
     */
    fun createSafeWebViewWrapper(isReuse: Boolean): InterceptResult {
        reuseMode = isReuse

        return if (isReuse) {
            val wrapper = ReuseUniteSafeWebViewManager.getInstance().getCache(logic.uniteName)
            if (wrapper != null) {
                info(TAG, "createSafeWebViewWrapper, reuse, has cache")
                wrapper.wrapper
            } else {
                info(TAG, "createSafeWebViewWrapper, reuse, has no cache, build new one")
                ReuseUniteSafeWebViewWrapper(logic)
            }
        } else {
            ReuseUniteSafeWebViewManager.getInstance().removeCache(logic.uniteName) // make sure no reuse wrapper in cache
            info(TAG, "createSafeWebViewWrapper, not reuse, build")
            InterceptResult(logic)
        }
    }

    fun insertWebViewLayout(webView: ZmSafeWebView?) {
        info(TAG, "insertWebViewLayout")
        val needAttach = logic.enableNotifyLifeCycleToWebView()
        // In reuse mode the WebView's base context is pointed at the activity before the WebView
        // is inserted into the layout; in normal mode this does nothing.
        bindActivityContext(webView)

        logic.mUi.insertWebViewLayout(webView)
        if (needAttach) {
            attachLifecycleObserver(webView)
        }

        logic.initCommonJsApiObservers(webView)
        logic.safeWebViewWrapper.healthMonitorHelper.bindWebView(webView, logic.safeWebViewWrapper.guid)

        logic.insertWebViewLayout(webView)
    }

    /**
     * Detach the observer from the owner captured in [attachedOwner], which need not be the
     * current owner, and clear both references.
     */
    fun detachLifecycleObserver() {
        val observer = lifecycleObserver
        val boundOwner = attachedOwner
        if (observer != null && boundOwner != null) {
            boundOwner.lifecycle.removeObserver(observer)
        }
        lifecycleObserver = null
        attachedOwner = null
    }

    fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail) {
        destroyWebView()
    }

    private fun restoreViewModel() {
        val viewModelCreationParam = logic.viewModelWrapper
        if (viewModelCreationParam == null) return
        val wrapper = logic.safeWebViewWrapper
        wrapper.bindViewModelWrapper(viewModelCreationParam)
    }


    /**
     * Three guards must all pass: reuse mode, a non-null context and a WebView. Only a
     * MutableContextWrapper context is swapped.
     */
    private fun setBaseContextIfReuse(activity: Context?, webView: ZmSafeWebView?) {
        if (!reuseMode) return
        if (activity == null) return
        if (webView == null) return

        val context = webView.context
        if (context is MutableContextWrapper) {
            context.baseContext = activity
        }
    }

    /**
     * rebuild unite viewModel instance
     */
    private fun rebuildViewModel() {
        // The previous view model wrapper is cleared with false, unlike the true used by
        // destroyForNormalMode, before a replacement is built.
        logic.viewModelWrapper?.clear(false)
        logic.viewModelWrapper = logic.buildUniteViewModelWrapper()
    }

    /**
     * The WebView is destroyed first, then the wrapper, then the view model. The cache entry is
     * removed so a later reuse-mode create cannot return this destroyed wrapper.
     */
    private fun destroyForNormalMode() {
        logic.safeWebViewWrapper.destroyWebView()
        logic.safeWebViewWrapper.destroy()
        logic.viewModelWrapper?.clear(true)
        ReuseUniteSafeWebViewManager.getInstance().removeCache(logic.uniteName)
    }

    private fun destroyForReuseMode() {
        if (!logic.safeWebViewWrapper.isServiceCreated()) {
            warn(TAG, "destroyForReuseMode, but service not create, fallback to destroy for normal mode")
            // Service not created yet: fall back to normal destroy
            destroyForNormalMode()
            return
        }

        // Caching under uniteName lets the next createSafeWebViewWrapper(true) for the same name
        // return this wrapper.
        ReuseUniteSafeWebViewManager.getInstance().putCache(
            logic.uniteName,
            WrapperHolder(
                logic.safeWebViewWrapper
            )
        )

        val wrapper = logic.safeWebViewWrapper
        if (wrapper is ReuseUniteSafeWebViewWrapper) {
            val webView = wrapper.safeWebView
            if (webView != null) {
                // The application context replaces the activity as base context before detaching,
                // the reverse of bindActivityContext, so the cached WebView no longer refers to
                // the activity.
                webView.context?.applicationContext?.let {
                    setBaseContextIfReuse(it, webView)
                }
                webView.detach()
            }
            (logic.safeWebViewWrapper as ReuseUniteSafeWebViewWrapper).setDestroyCallback(ReuseDestroyCallback(logic))
        }
    }

    /**
     * A reuse wrapper is re-bound to this logic through reuse; any other wrapper is reinitialized
     * in place.
     */
    private fun recycleWrapper() {
        val wrapper = logic.safeWebViewWrapper
        if (wrapper is ReuseUniteSafeWebViewWrapper) {
            wrapper.reuse(logic)
        } else {
            wrapper.reinit()
        }
    }

    private fun releaseViewModel() {
        logic.viewModelWrapper?.release()
    }

    private fun applyLightTheme() {
        val jsonData = ConfigProvider.getInstance().lightTheme.toJson()
        val viewModel = logic.nullableUniteViewModel

        // Nothing is applied when either the theme JSON or the view model is missing; a stored
        // selection still lets onHiddenChanged apply it later.
        if (jsonData != null && viewModel != null) {
            viewModel.applyTheme(jsonData)
        }
    }

    private fun applyDarkTheme() {
        val jsonData = ConfigProvider.getInstance().darkTheme.toJson()
        val viewModel = logic.nullableUniteViewModel

        if (jsonData != null && viewModel != null) {
            viewModel.applyTheme(jsonData)
        }
    }

    fun createAndInitWebViewLayout() {
        val activity = logic.mAttachedFragment.activity
        if (activity != null) {
            logic.safeWebViewWrapper.createSafeWebView(activity)
            insertWebViewLayout(logic.safeWebView)
        } else {
            error(TAG, "createAndInitWebViewLayout, but activity is null!!")
        }
    }

    override fun getUnifyHybridBusinessName(): String {
        return logic.unifyHybridBusinessName
    }

    fun onResume() {
    }

    fun destroyWebView() {
        // release returns Unit, so the ?: branch runs only when there is no observer. An observer
        // whose reference is already cleared releases nothing, and the fallback is skipped.
        lifecycleObserver?.release(isRelease = true) ?: run {
            // Fallback when no observer is attached.
            logic.safeWebViewWrapper.safeWebView?.release()
        }

        (logic.safeWebViewWrapper as? ReuseUniteSafeWebViewWrapper)?.onWebViewReleased()
    }

    fun isReusable(): Boolean {
        // False for wrappers that are not reuse wrappers, and also when the reuse wrapper itself
        // reports false.
        return (logic.safeWebViewWrapper as? ReuseUniteSafeWebViewWrapper)?.isReusable() == true
    }

    /**
     * Rebuilds the viewModel, reinitializes the safeWebViewWrapper (reusing it when it is a
     * reuse wrapper) and applies the init params.
     */
    fun resetForNewInstance() {
        rebuildViewModel()
        releaseViewModel()

        recycleWrapper()
        // Runs after recycleWrapper so the new view model wrapper is bound to the recycled
        // safeWebViewWrapper rather than to its previous state.
        restoreViewModel()

        applyInitParams()
    }

    fun onDestroyView() {
        if (reuseMode) {
            destroyForReuseMode()
        } else {
            destroyForNormalMode()
        }

        // Detach the observer from its bound owner (if any) and clear references.
        detachLifecycleObserver()
    }

    fun onDetach() {
        logic.safeWebViewWrapper.onDetach()
        logic.capture?.release()

        ConfigProvider.getCurrent().remove()

        if (!reuseMode) {
            // Stop the service when the web view is not kept for reuse.
            logic.safeWebViewWrapper.stopService()
        }
    }

    fun onLightThemeSelected() {
        // Stored before applying, so onHiddenChanged keeps the light theme whatever the visibility
        // from now on.
        darkThemeSelected = false
        applyLightTheme()
    }

    fun onDarkThemeSelected() {
        darkThemeSelected = true
        applyDarkTheme()
    }

    fun onRestore() {
        // Same view model steps as resetForNewInstance, but the wrapper is neither recycled nor
        // given new init params.
        rebuildViewModel()
        releaseViewModel()

        restoreViewModel()
    }
}

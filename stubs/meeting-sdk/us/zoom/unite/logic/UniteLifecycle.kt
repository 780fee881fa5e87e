// Stands in for a missing part of the meeting SDK: what a unite web page's logic tells the framework about the web view to make (its app type, name, home page, agent, options and theme).
package us.zoom.unite.logic

import androidx.fragment.app.Fragment

abstract class UniteLifecycle<F : Fragment>(@JvmField val mAttachedFragment: F) {
    abstract val moduleType: Int
    abstract val uniteName: String
    abstract val isWindowOpenEnabled: Boolean
    abstract val isBlankPageDetectionEnabled: Boolean

    abstract fun getHomeUrl(): String?

    abstract fun getUserAgentStr(): String?

    // 0 while the page is not in a meeting.
    open fun getInMeetingState(): Int = 0

    // 0: follow the context's theme.
    open fun getThemeMode(): Int = 0

    abstract fun getFeatureName(): String?

    // The page's view model as the web view wrapper holds it; a wrapper cleared without destroying keeps it for the page
    // that takes the wrapper over.
    class ViewModelWrapper(viewModel: UniteViewModel) {
        var viewModel: UniteViewModel? = viewModel
            private set

        fun clear(isDestroy: Boolean) {
            if (isDestroy) viewModel = null
        }

        fun release() {
            viewModel = null
        }
    }

    // The page's UI, its web view wrapper (made by UniteLogicManager.createSafeWebViewWrapper) and its view model.
    abstract val mUi: us.zoom.proguard.CNoteUi
    lateinit var safeWebViewWrapper: us.zoom.proguard.InterceptResult
    var viewModelWrapper: ViewModelWrapper? = null

    abstract fun buildUniteViewModelWrapper(): ViewModelWrapper

    val nullableUniteViewModel: UniteViewModel? get() = viewModelWrapper?.viewModel
    val safeWebView: us.zoom.hybrid.safeweb.core.ZmSafeWebView? get() = safeWebViewWrapper.safeWebView

    // Whether the web view follows the fragment's lifecycle (paused and resumed with it).
    open fun enableNotifyLifeCycleToWebView(): Boolean = true

    // Hooks for a page that adds its own script observers or views around the inserted web view.
    open fun initCommonJsApiObservers(webView: us.zoom.hybrid.safeweb.core.ZmSafeWebView?) {}
    open fun insertWebViewLayout(webView: us.zoom.hybrid.safeweb.core.ZmSafeWebView?) {}

    open val unifyHybridBusinessName: String get() = uniteName
    open val capture: AbstractUniteLogic.Capture? get() = null
}

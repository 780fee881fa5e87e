/*
 * Hosts the AI paper page as a routed dialog fragment that hands its lifecycle callbacks, lazy
 * loading and back presses to a DocsArgsUtil delegate built in onCreate. The "from" argument picks
 * the navigation strategy. The value 2 selects the extended strategy and marks the delegate's
 * navigation handler as page type "paper" with navigation disabled; any other value selects the
 * basic strategy. A nested service registers an interceptor that sends the exported AI paper page
 * value to this fragment's route.
 */
package us.zoom.docs.aioffice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import us.zoom.annotation.ZmRoute
import us.zoom.bridge.core.interfaces.service.PathReplaceInterceptorRegisterService
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.proguard.BackPressHandler
import us.zoom.proguard.BasicNavigationStrategy
import us.zoom.proguard.DeepLinkEvent
import us.zoom.proguard.DocsArgsUtil
import us.zoom.proguard.DocsPage
import us.zoom.proguard.EventBus
import us.zoom.proguard.ExtendedNavigationStrategy
import us.zoom.proguard.HybridNavigationHandler
import us.zoom.proguard.HybridNavigationProvider
import us.zoom.proguard.NavigationTracker
import us.zoom.proguard.PathReplaceInterceptor
import us.zoom.uicommon.fragment.ZMLazyLoadDialogFragment
import us.zoom.videomeetings.R

@ZmRoute(path = "/aipaper/fragment/main")
class AIPaperFragment : ZMLazyLoadDialogFragment(), DocsPage, BackPressHandler,
    HybridNavigationProvider {

    /**
     * Null until onCreate, so each forwarding call below is a safe call that does nothing before
     * then.
     */
    private var delegate: DocsArgsUtil? = null

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle? = null) = AIPaperFragment().apply {
            arguments = args
        }
    }

    fun isAutoDismiss(): Boolean {
        return false
    }

    override fun getHybridNavigationHandler(): HybridNavigationHandler {
        // Asserted non-null, so this throws if it is reached before onCreate has built the
        // delegate.
        return delegate!!.navigationUniteHandler
    }

    override fun lazyLoadData() {
        delegate?.executeBusinessForNavigate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an int 2 under "from" counts: a missing key reads as 0 and null arguments give
        // null, so both compare false.
        val fromPaper = arguments?.getInt("from", 0) == 2
        delegate = DocsArgsUtil(this, if (fromPaper) ExtendedNavigationStrategy(this) else BasicNavigationStrategy(this))
        delegate?.onCreate(savedInstanceState)
        if (fromPaper) {
            delegate?.apply {
                // The same "paper" tag is reported to NavigationTracker in onResume.
                navigationUniteHandler?.setPageType("paper")
                navigationUniteHandler?.setNavigationEnabled(false)
            }
        }
        setStyle(STYLE_NORMAL, R.style.ZMDialog_NoTitle)
        arguments?.let {
            // The event is posted on every onCreate where this flag is true.
            if (it.getBoolean("is_from_external_deep_link", false)) {
                EventBus.getInstance().post(DeepLinkEvent(DeepLinkEvent.Kind.aiPaper()))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate?.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return delegate?.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate?.onDestroy()
    }

    override fun onDestroyView() {
        // The delegate is released first, while the superclass has not yet torn the view down.
        delegate?.onDestroyView()
        super.onDestroyView()
    }

    fun onKeyboardOpen() {
    }

    fun onKeyboardClosed() {
    }

    override fun onResume() {
        super.onResume()
        NavigationTracker.onPageResumed("paper")
        delegate?.onResume()
    }

    fun onSearchRequested(): Boolean {
        return false
    }

    override fun onbackpressed(): Boolean {
        // Falls back to false when no delegate exists.
        return delegate?.onbackpressed() ?: false
    }

    @ZmRoute(path = "/aipaper/service/pathReplace")
    class PathReplaceService : PathReplaceInterceptorRegisterService {
        override fun registerPathReplaceInterceptor(map: MutableMap<String, PathReplaceInterceptor>) {
            // The key is the exported page value, and watch accepts only that exact value, so
            // replace always yields the fragment route in the class annotation; keep the two paths
            // identical.
            map[ExportablePageEnum.AI_PAPER.uiVal] =
                object : PathReplaceInterceptor() {
                    override fun replace(path: String): String {
                        return "/aipaper/fragment/main"
                    }

                    override fun watch(path: String): Boolean {
                        return path == ExportablePageEnum.AI_PAPER.uiVal
                    }
                }
        }
    }
}

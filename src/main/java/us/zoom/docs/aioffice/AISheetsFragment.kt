/*
 * Hosts the AI sheets page as a routed dialog fragment that passes lifecycle callbacks, lazy
 * loading and back presses to a DocsArgsUtil delegate created in onCreate. An int "from" argument
 * of 2 chooses the extended navigation strategy and tags the delegate's navigation handler as page
 * type "sheet" with navigation turned off; anything else chooses the basic strategy. A nested
 * service registers an interceptor that maps the exported AI sheets page value to this fragment's
 * route.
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

@ZmRoute(path = "/aisheets/fragment/main")
class AISheetsFragment : ZMLazyLoadDialogFragment(), DocsPage, BackPressHandler,
        HybridNavigationProvider {

    /**
     * Stays null until onCreate, so forwarding before then silently does nothing.
     */
    private var delegate: DocsArgsUtil? = null

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle? = null) = AISheetsFragment().apply {
            arguments = args
        }
    }

    fun isAutoDismiss(): Boolean {
        return false
    }

    override fun getHybridNavigationHandler(): HybridNavigationHandler {
        // The non-null assertion throws if this is called before onCreate.
        return delegate!!.navigationUniteHandler
    }

    override fun lazyLoadData() {
        delegate?.executeBusinessForNavigate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only for an int 2 under "from"; an absent key gives the default 0 and absent
        // arguments give null, so both fall through to the basic strategy.
        val fromZender = arguments?.getInt("from", 0) == 2
        delegate = DocsArgsUtil(this,
            if (fromZender) ExtendedNavigationStrategy(this) else BasicNavigationStrategy(this))
        delegate?.onCreate(savedInstanceState)
        if (fromZender) {
            delegate?.apply {
                // Matches the "sheet" tag that onResume passes to NavigationTracker.
                navigationUniteHandler?.setPageType("sheet")
                navigationUniteHandler?.setNavigationEnabled(false)
            }
        }
        setStyle(STYLE_NORMAL, R.style.ZMDialog_NoTitle)
        arguments?.let {
            // Posted on each onCreate that finds this flag set.
            if (it.getBoolean("is_from_external_deep_link", false)) {
                EventBus.getInstance().post(DeepLinkEvent(DeepLinkEvent.Kind.aiSheets()))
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
        // The delegate cleans up before super.onDestroyView removes the view.
        delegate?.onDestroyView()
        super.onDestroyView()
    }

    fun onKeyboardOpen() {
    }

    fun onKeyboardClosed() {
    }

    override fun onResume() {
        super.onResume()
        NavigationTracker.onPageResumed("sheet")
        delegate?.onResume()
    }

    fun onSearchRequested(): Boolean {
        return false
    }

    override fun onbackpressed(): Boolean {
        // Reports false when no delegate exists.
        return delegate?.onbackpressed() ?: false
    }

    @ZmRoute(path = "/aisheets/service/pathReplace")
    class PathReplaceService : PathReplaceInterceptorRegisterService {
        override fun registerPathReplaceInterceptor(map: MutableMap<String, PathReplaceInterceptor>) {
            // Keyed by the exported page value; watch matches only that exact value, and replace
            // returns the same route as the class annotation, so the two strings must stay equal.
            map[ExportablePageEnum.AI_SHEETS.uiVal] =
                    object : PathReplaceInterceptor() {
                        override fun replace(path: String): String {
                            return "/aisheets/fragment/main"
                        }

                        override fun watch(path: String): Boolean {
                            return path == ExportablePageEnum.AI_SHEETS.uiVal
                        }
                    }
        }
    }
}

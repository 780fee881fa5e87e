/*
 * Hosts the AI slides page as a routed dialog fragment whose lifecycle callbacks, lazy loading and
 * back presses all go to a DocsArgsUtil delegate made in onCreate. When the int "from" argument is
 * 2, the delegate gets the extended navigation strategy, and its navigation handler is set to page
 * type "present" with navigation disabled; otherwise it gets the basic strategy. A nested service
 * registers an interceptor that redirects the exported AI slides page value to this fragment's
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

@ZmRoute(path = "/aislides/fragment/main")
class AISlidesFragment : ZMLazyLoadDialogFragment(), DocsPage, BackPressHandler,
        HybridNavigationProvider {

    /**
     * Assigned in onCreate; until then it is null and every safe-call forward below is skipped.
     */
    private var delegate: DocsArgsUtil? = null

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle? = null) = AISlidesFragment().apply {
            arguments = args
        }
    }

    fun isAutoDismiss(): Boolean {
        return false
    }

    override fun getHybridNavigationHandler(): HybridNavigationHandler {
        // Throws if reached before onCreate, since the delegate is asserted non-null.
        return delegate!!.navigationUniteHandler
    }

    override fun lazyLoadData() {
        delegate?.executeBusinessForNavigate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only "from" equal to 2 gives true; a missing key (default 0) or missing arguments (null)
        // both give false.
        val formPresent = arguments?.getInt("from", 0) == 2
        delegate = DocsArgsUtil(this,
            if (formPresent) ExtendedNavigationStrategy(this) else BasicNavigationStrategy(this))
        delegate?.onCreate(savedInstanceState)
        if (formPresent) {
            delegate?.apply {
                // Uses the same "present" tag that onResume reports to NavigationTracker.
                navigationUniteHandler?.setPageType("present")
                navigationUniteHandler?.setNavigationEnabled(false)
            }
        }
        setStyle(STYLE_NORMAL, R.style.ZMDialog_NoTitle)
        arguments?.let {
            // The event goes out on every onCreate with this flag set.
            if (it.getBoolean("is_from_external_deep_link", false)) {
                EventBus.getInstance().post(DeepLinkEvent(DeepLinkEvent.Kind.aiSlides()))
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
        // The delegate is cleaned up before the superclass destroys the view.
        delegate?.onDestroyView()
        super.onDestroyView()
    }

    fun onKeyboardOpen() {
    }

    fun onKeyboardClosed() {
    }

    override fun onResume() {
        super.onResume()
        NavigationTracker.onPageResumed("present")
        delegate?.onResume()
    }

    fun onSearchRequested(): Boolean {
        return false
    }

    override fun onbackpressed(): Boolean {
        // With no delegate the result is false.
        return delegate?.onbackpressed() ?: false
    }

    @ZmRoute(path = "/aislides/service/pathReplace")
    class PathReplaceService : PathReplaceInterceptorRegisterService {
        override fun registerPathReplaceInterceptor(map: MutableMap<String, PathReplaceInterceptor>) {
            // Registered under the exported page value; watch accepts only that exact value, and
            // replace returns the route in the class annotation, so both strings must match.
            map[ExportablePageEnum.AI_SLIDES.uiVal] =
                    object : PathReplaceInterceptor() {
                        override fun replace(path: String): String {
                            return "/aislides/fragment/main"
                        }

                        override fun watch(path: String): Boolean {
                            return path == ExportablePageEnum.AI_SLIDES.uiVal
                        }
                    }
        }
    }
}

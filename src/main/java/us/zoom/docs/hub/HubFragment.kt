/*
 * Hosts the hub docs page as a title-less dialog fragment that hands its lifecycle to a
 * DocsArgsUtil presenter. onCreate picks a navigation strategy from the "from" argument and builds
 * the presenter. View creation, lazy loading, resume, back press and teardown are then forwarded
 * to that presenter. The presenter is the only state and exists only after onCreate, so most
 * forwarding uses safe calls. A nested service registers an interceptor that rewrites the exported
 * hub path to this fragment's route.
 */
package us.zoom.docs.hub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belrozo.videobox.SimpleActivity

import us.zoom.annotation.ZmRoute
import us.zoom.bridge.core.interfaces.service.PathReplaceInterceptorRegisterService
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.proguard.BackPressHandler
import us.zoom.proguard.BasicNavigationStrategy
import us.zoom.proguard.DocsArgsUtil
import us.zoom.proguard.DocsPage
import us.zoom.proguard.ExtendedNavigationStrategy
import us.zoom.proguard.HybridNavigationHandler
import us.zoom.proguard.HybridNavigationProvider
import us.zoom.proguard.NavigationTracker
import us.zoom.proguard.PathReplaceInterceptor
import us.zoom.uicommon.fragment.ZMLazyLoadDialogFragment
import us.zoom.videomeetings.R

@ZmRoute(path = "/hub/fragment/main")
class HubFragment :
    ZMLazyLoadDialogFragment(),
    DocsPage,
    BackPressHandler,
    HybridNavigationProvider,
    SimpleActivity.SimpleActivityCallback {

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle? = null): HubFragment = HubFragment().apply {
            this.arguments = args
        }
    }

    private var presenter: DocsArgsUtil? = null

    override fun getHybridNavigationHandler(): HybridNavigationHandler {
        // Must only be called after onCreate, because presenter is assigned there and !! throws a
        // NullPointerException while it is still null.
        return presenter!!.navigationUniteHandler
    }

    override fun isFullScreenAllowed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With null arguments the expression is null == 2, so false, and a missing key reads as 0,
        // also false. Only an explicit 2 selects the extended path.
        val from = arguments?.getInt("from", 0) == 2
        val navigationStrategy = if (from) {
            ExtendedNavigationStrategy(this)
        } else {
            BasicNavigationStrategy(this)
        }
        // The presenter gets this fragment and the chosen strategy, and receives onCreate right
        // away so it can restore from savedInstanceState.
        presenter = DocsArgsUtil(this, navigationStrategy).apply {
            onCreate(savedInstanceState)
        }

        // When from is true, the handler is tagged with source "hub" and navigation is switched
        // off on it.
        if (from) {
            presenter?.navigationUniteHandler?.setSource("hub")
            presenter?.navigationUniteHandler?.setNavigationEnabled(false)
        }

        // DialogFragment reads its style when the dialog is built, so it has to be set here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.ZMDialog_NoTitle)
    }

    override fun onSearchRequested(): Boolean = false

    override fun lazyLoadData() {
        presenter?.executeBusinessForNavigate()
    }

    override fun onZMTabGetPAAPNavigateLocate(): Int {
        return 17
    }

    /**
     * Returns the presenter's answer, or false if it has not been created.
     */
    override fun onbackpressed(): Boolean = presenter?.onbackpressed() ?: false

    /**
     * This variant always reports the event as not handled.
     */
    override fun onBackPressed(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter supplies the whole view, and returns null if it does not exist yet.
        return presenter?.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onDestroyView() {
        // The presenter is told before the base class tears the view down. onDestroy uses the
        // opposite order.
        presenter?.onDestroyView()
        super.onDestroyView()
    }

    override fun onKeyboardOpen() {
    }

    override fun onKeyboardClosed() {
    }

    override fun onResume() {
        super.onResume()
        // The tracker is notified before the presenter resumes.
        NavigationTracker.onHubResumed()
        presenter?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onViewCreated(view, savedInstanceState)
    }

    // Redirects the exported hub page path to this fragment's route.
    @ZmRoute(path = "/hub/service/pathReplace")
    class PathReplaceService: PathReplaceInterceptorRegisterService {
        /**
         * Stores the interceptor under the hub uiVal key, replacing any earlier entry with that
         * key.
         */
        override fun registerPathReplaceInterceptor(map: MutableMap<String, PathReplaceInterceptor>) {
            map[ExportablePageEnum.HUB.uiVal] = object : PathReplaceInterceptor() {
                // Ignores the incoming path and always returns this fragment's route.
                override fun replace(path: String): String {
                    return "/hub/fragment/main"
                }

                override fun watch(path: String): Boolean {
                    // Matches only an exact match with the hub uiVal.
                    return path == ExportablePageEnum.HUB.uiVal
                }
            }
        }
    }
}

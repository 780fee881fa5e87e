/*
 * Hosts the notes docs page as a title-less dialog fragment that forwards its lifecycle to a
 * DocsArgsUtil presenter. onCreate picks the navigation strategy from the "from" argument and
 * creates the presenter, which then handles view creation, lazy loading, resume, back press and
 * destruction. The presenter is the only state; it is null until onCreate runs. A nested service
 * registers an interceptor that rewrites the exported notes path to this fragment's route, and the
 * companion object builds instances carrying the given arguments.
 */
package us.zoom.docs.mynotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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

@ZmRoute(path = "/mynotes/fragment/main")
class MyNotesFragment :
    ZMLazyLoadDialogFragment(),
    DocsPage,
    BackPressHandler,
    HybridNavigationProvider {

    private var presenter: DocsArgsUtil? = null

    override fun getHybridNavigationHandler(): HybridNavigationHandler {
        // Throws a NullPointerException if called before onCreate has assigned presenter.
        return presenter!!.navigationUniteHandler
    }

    fun isFullScreenAllowed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an explicit "from" value of 2 is true. Missing arguments give null == 2 and a
        // missing key gives 0, and both are false, so the basic strategy is used.
        val from = arguments?.getInt("from", 0) == 2
        val navigationStrategy = if (from) {
            ExtendedNavigationStrategy(this)
        } else {
            BasicNavigationStrategy(this)
        }

        presenter = DocsArgsUtil(this, navigationStrategy).apply {
            onCreate(savedInstanceState)
        }

        if (from) {
            // From the extended path, the handler is tagged with source "mynotes" and navigation
            // is disabled on it.
            presenter?.navigationUniteHandler?.setSource("mynotes")
            presenter?.navigationUniteHandler?.setNavigationEnabled(false)
        }

        // The style must be set before the dialog is built, which is why it happens in onCreate.
        setStyle(STYLE_NORMAL, R.style.ZMDialog_NoTitle)
    }

    fun onSearchRequested(): Boolean = false

    override fun lazyLoadData() {
        presenter?.executeBusinessForNavigate()
    }

    /**
     * Falls back to false while presenter is null.
     */
    override fun onbackpressed(): Boolean = presenter?.onbackpressed() ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return presenter?.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onDestroyView() {
        // The presenter tears down its view state before the base class destroys the view.
        presenter?.onDestroyView()
        super.onDestroyView()
    }

    fun onKeyboardOpen() {
    }

    fun onKeyboardClosed() {
    }

    override fun onResume() {
        super.onResume()
        // Reports the resume under the "mynotes" key before the presenter resumes.
        NavigationTracker.onPageResumed("mynotes")
        presenter?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onViewCreated(view, savedInstanceState)
    }

    // Redirects the exported notes page path to this fragment's route.
    @ZmRoute(path = "/mynotes/service/pathReplace")
    class PathReplaceService: PathReplaceInterceptorRegisterService {
        override fun registerPathReplaceInterceptor(map: MutableMap<String, PathReplaceInterceptor>) {
            // Replaces any earlier interceptor stored under the notes uiVal key.
            map[ExportablePageEnum.MY_NOTES.uiVal] = object : PathReplaceInterceptor() {
                override fun replace(path: String): String {
                    // Always returns this fragment's route, whatever path is passed in.
                    return "/mynotes/fragment/main"
                }

                override fun watch(path: String): Boolean {
                    // Matches only an exact match with the notes uiVal.
                    return path == ExportablePageEnum.MY_NOTES.uiVal
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle? = null): MyNotesFragment = MyNotesFragment().apply {
            this.arguments = args
        }
    }
}

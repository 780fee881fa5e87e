/*
 * Hosts the clinical notes page as a routed fragment that hands nearly all work to a lazily built
 * CNotePtListLogic wrapping a CNotePtUi. Each lifecycle callback pairs the framework call with the
 * matching logic call: teardown runs the logic first and super after, while setup does the
 * reverse. Page pause and resume come from PageLifecycleListener, and data loading waits for
 * lazyLoadData. A nested service maps the exported clinical notes page name onto this fragment's
 * route.
 */
package us.zoom.clinical.notes.pt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import us.zoom.annotation.ZmRoute
import us.zoom.bridge.core.interfaces.service.PathReplaceInterceptorRegisterService
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.proguard.BackPressHandler
import us.zoom.proguard.DocsPage
import us.zoom.proguard.HybridNavigationHandler
import us.zoom.proguard.HybridNavigationProvider
import us.zoom.proguard.NavigationTracker
import us.zoom.proguard.PageLifecycleListener
import us.zoom.proguard.PathReplaceInterceptor
import us.zoom.uicommon.fragment.ZMILazyLoadFragment
import us.zoom.unite.logic.UniteLogicBuilder
import us.zoom.videomeetings.R

@ZmRoute(path = "/clinicalnotes/fragment/clinicalNotesMain")
class CNotePtListFragment : ZMILazyLoadFragment(), BackPressHandler, DocsPage, HybridNavigationProvider, PageLifecycleListener {

    private val TAG: String = "ZmClinicalNotesFragment"

    /**
     * Built on first use, which in normal lifecycle order is onCreate. Reading arguments here
     * means the header shows only when arguments exist and CNotePtListLogic.ARGS does not mark the
     * view hidden. The footer is always hidden.
     */
    private val ptLogic : CNotePtListLogic<Fragment> by lazy {
        val builder = UniteLogicBuilder.UniteFragmentBuilder<Fragment>(this)
                .setOptions(UniteLogicBuilder.UniteFragmentBuilder.UniteLogicOptions()
                    .setTitle(R.string.zm_clinical_notes_tab_title_771655)
                )
                .setViewVisible(UniteLogicBuilder.UniteFragmentBuilder.VisibilityOptions()
                    .setHeaderVisible(arguments.let { it != null && !CNotePtListLogic.ARGS.isViewHidden(it) })
                    .setFooterVisible(false)
                )
        // The UI layer receives the builder options, and the logic object then owns that UI.
        val ptUi = CNotePtUi(this, builder)
        return@lazy CNotePtListLogic(this, ptUi)
    }

    override fun getHybridNavigationHandler(): HybridNavigationHandler = ptLogic.navigationUniteHandler

    override fun lazyLoadData() {
        ptLogic.executeBusinessForNavigate()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ptLogic.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ptLogic.onCreate(savedInstanceState)

        // Tags the navigation handler with this page key and turns off back navigation through it.
        ptLogic.navigationUniteHandler.setPageKey("CLINICAL_NOTES")
        ptLogic.navigationUniteHandler.setBackEnabled(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ptLogic.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        ptLogic.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        ptLogic.onDestroyView()
        super.onDestroyView()
    }

    override fun onPagePause() {
        super<PageLifecycleListener>.onPagePause()
        ptLogic.onPagePause()
    }

    override fun onPageResume() {
        super<PageLifecycleListener>.onPageResume()
        ptLogic.onPageResume()
    }

    override fun onResume() {
        super.onResume()
        ptLogic.onResume()
        // The navigation tracker hears of the resume only after the logic has resumed.
        NavigationTracker.onPageResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Flows are bound once the view exists, after onCreateView has returned the logic's view.
        ptLogic.bindFlows()
    }

    /**
     * Always returns false, so this fragment does no back-press handling of its own.
     */
    override fun onbackpressed(): Boolean {
        return false
    }


    /**
     * The PathReplaceInterceptorRegisterService for clinical notes
     */
    @ZmRoute(path = "/clinicalnotes/service/pathReplaceForClinicalNotesMain")
    class ZmClinicalNotesService : PathReplaceInterceptorRegisterService {
        /**
         * Adds one interceptor keyed by the exported clinical notes page value; any existing entry
         * under that key is overwritten.
         */
        override fun registerPathReplaceInterceptor(pathReplaceInterceptorMap: MutableMap<String, PathReplaceInterceptor>) {
            pathReplaceInterceptorMap[ExportablePageEnum.CLINICAL_NOTES.uiVal] =
                    object : PathReplaceInterceptor() {
                        // Any watched path is rewritten to this fragment's own route, the same
                        // path as the @ZmRoute on the fragment.
                        override fun replace(path: String): String {
                            return "/clinicalnotes/fragment/clinicalNotesMain"
                        }

                        // Only an exact match with the exported page value is intercepted.
                        override fun watch(path: String): Boolean {
                            return ExportablePageEnum.CLINICAL_NOTES.uiVal == path
                        }
                    }
        }
    }
}

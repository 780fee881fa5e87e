/*
 * Robolectric tests of UniteLogicManager, which builds a page's web view wrapper and follows the
 * page's view and fragment lifecycle. The reuse test opens pages named "ReusePage" in one activity
 * through openPage. It expects that once a reusable manager's view is destroyed, its detached web
 * view is the one the next reusing page gets, and that a page opened without reuse leaves nothing
 * cached under that name. The other two tests open the diagnostics fragment through
 * openDiagnostics and follow its web view through pause, destroy and a renderer crash.
 */
package us.zoom.unite.logic

import android.app.Application
import android.content.Intent
import android.content.MutableContextWrapper
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.zdiagnostics.data.ZmDiagnosticsFragment
import us.zoom.component.businessline.meeting.feature.webwb.MeetingWebWbCapabilityProvider
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.unite.reuse.ReuseUniteSafeWebViewManager

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class UniteLogicManagerTest {

    // A page of the reuse test's kind: its UI is the unite page UI, shown in a fragment of the activity.
    private class Page(fragment: Fragment) : UniteLifecycle<Fragment>(fragment) {
        /**
         * mUi is set in init because openPage calls its onCreateView before any manager exists.
         */
        init { mUi = UniteLogicBase(fragment) }
        override fun getModuleType() = 62
        /**
         * The unite name is the key the test later looks up in the reuse cache with
         * getCache("ReusePage").
         */
        override fun getUniteName() = "ReusePage"
        override fun isWindowOpenEnabled() = false
        override fun isBlankPageDetectionEnabled() = false
        override fun getHomeUrl() = "https://pages.example/"
        override fun getUserAgentStr() = null
        override fun getFeatureName() = "reuse"
        /**
         * Each call builds a fresh UniteViewModel, so no state is shared between the pages of one
         * test.
         */
        override fun buildUniteViewModelWrapper() = ViewModelWrapper { UniteViewModel() }
    }

    /**
     * Returns the page together with its manager. No web view layout is built here; a caller that
     * needs one calls createAndInitWebViewLayout on the manager.
     */
    private fun openPage(activity: FragmentActivity, reuse: Boolean): Pair<Page, UniteLogicManager> {
        val fragment = Fragment()
        // commitNow attaches the fragment before the page and its UI are built from it.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val page = Page(fragment)
        // No container and no saved state are given, as for a freshly created fragment view.
        page.mUi.onCreateView(LayoutInflater.from(activity), null, null)
        val manager = UniteLogicManager(page)
        // The reuse flag is passed in here. The second page in the test gets the first page's web
        // view from this call alone, with no layout built for it.
        page.safeWebViewWrapper = manager.createSafeWebViewWrapper(reuse)
        return page to manager
    }

    @Test
    fun aReusedPageLeavesItsWebViewToTheNextPageOfItsName() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (first, firstManager) = openPage(activity, reuse = true)
        // Building the layout puts the web view into a parent, which the next assertion checks.
        firstManager.createAndInitWebViewLayout()
        val webView = first.safeWebView
        assertNotNull(webView!!.parent)
        assertTrue(firstManager.isReusable())

        // Destroying the view detaches the web view from its parent but keeps it, so the next page
        // of the same name can take it.
        firstManager.onDestroyView()
        assertNull(webView.parent)
        val (second, secondManager) = openPage(activity, reuse = true)
        assertSame(webView, second.safeWebView)

        // A page that does not reuse drops the cached wrapper.
        openPage(activity, reuse = false)
        assertNull(ReuseUniteSafeWebViewManager.getInstance().getCache("ReusePage"))
        secondManager.onDetach()
    }

    /**
     * Depth-first search that returns the first ZmSafeWebView in child order, or null when the
     * tree has none.
     */
    private fun webViewIn(view: View): ZmSafeWebView? = view as? ZmSafeWebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    /**
     * SimpleActivity hosts the fragment class named in EXTRA_FRAGMENT. Idling the main looper runs
     * posted work before the view is searched. single() fails unless exactly one fragment is
     * present, and !! fails when no web view is found.
     */
    private fun openDiagnostics(): Pair<ActivityController<SimpleActivity>, ZmSafeWebView> {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmDiagnosticsFragment::class.java.name)
        val controller = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller to webViewIn(controller.get().supportFragmentManager.fragments.single().requireView())!!
    }

    // The diagnostics page, which the home's Settings tab opens, gets its web view through the manager: made on a
    // context the manager can swap, and resumed, paused and released with the page's fragment.
    @Test
    fun theDiagnosticsPageGetsItsWebViewFromTheManager() {
        val (controller, webView) = openDiagnostics()
        // The web view's context must be a MutableContextWrapper, which is the swappable context
        // the comment above refers to.
        assertTrue(webView.context is MutableContextWrapper)
        assertTrue(shadowOf(webView).wasOnResumeCalled())
        // Pausing the activity is expected to pause the web view along with the fragment.
        controller.pause()
        assertTrue(shadowOf(webView).wasOnPauseCalled())
        // The activity has to be stopped before it can be destroyed; destroying it is expected to
        // release the web view.
        controller.stop().destroy()
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }

    // A page whose renderer died has its web view released by the manager, and the app lives on.
    @Test
    fun aDeadRendererReleasesThePagesWebView() {
        val (_, webView) = openDiagnostics()
        // A detail that reports a crash rather than a kill of the renderer, with priority 0 at
        // exit.
        val gone = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        // Under the WebViewClient contract, returning true from onRenderProcessGone tells the
        // system the app handled the lost renderer, so the app is not killed along with it.
        assertTrue(shadowOf(webView).webViewClient.onRenderProcessGone(webView, gone))
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }
}

package us.zoom.unite.logic

import android.app.Application
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.unite.reuse.ReuseUniteSafeWebViewManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniteLogicManagerTest {

    // A page of the reuse test's kind: its UI is the unite page UI, shown in a fragment of the activity.
    private class Page(fragment: Fragment) : UniteLifecycle<Fragment>(fragment) {
        override val mUi = UniteLogicBase(fragment)
        override val moduleType = 62
        override val uniteName = "ReusePage"
        override val isWindowOpenEnabled = false
        override val isBlankPageDetectionEnabled = false
        override fun getHomeUrl() = "https://pages.example/"
        override fun getUserAgentStr() = null
        override fun getFeatureName() = "reuse"
        override fun buildUniteViewModelWrapper() = ViewModelWrapper(UniteViewModel())
    }

    private fun openPage(activity: FragmentActivity, reuse: Boolean): Pair<Page, UniteLogicManager> {
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val page = Page(fragment)
        page.mUi.onCreateView(LayoutInflater.from(activity), null, null)
        val manager = UniteLogicManager(page)
        page.safeWebViewWrapper = manager.createSafeWebViewWrapper(reuse)
        return page to manager
    }

    @Test
    fun aReusedPageLeavesItsWebViewToTheNextPageOfItsName() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (first, firstManager) = openPage(activity, reuse = true)
        firstManager.createAndInitWebViewLayout()
        val webView = first.safeWebView
        assertNotNull(webView!!.parent)
        assertTrue(firstManager.isReusable())

        firstManager.onDestroyView()
        assertNull(webView.parent)
        val (second, secondManager) = openPage(activity, reuse = true)
        assertSame(webView, second.safeWebView)

        // A page that does not reuse drops the cached wrapper.
        openPage(activity, reuse = false)
        assertNull(ReuseUniteSafeWebViewManager.getInstance().getCache("ReusePage"))
        secondManager.onDetach()
    }
}

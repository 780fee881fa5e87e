package us.zoom.premeeting.page

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import testsupport.ComposeDispatch
import us.zoom.android.navigation.NavigationViewModel
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.premeeting.ZmPreMeetingHomeFragment
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.proguard.BannerConfig
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class CrossBannerUpdateTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    // The home shows the banner that the pre-meeting page hands on, its tap reaches the page's controller, and an
    // empty banner is hidden.
    @Test
    fun homeShowsThePagesBannerAndItsTapRunsThePagesHandler() {
        val home = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (home.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == "Meetings" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ZmPreMeetingHomeFragment>().single()
        val page = ZmPreMeetingPage(fragment.controller, fragment, null)
        val viewModel = ViewModelProvider(home)[NavigationViewModel::class.java]
        fun update(transfers: List<CrossBannerItem>) = runBlocking {
            crossBannerUpdate(viewModel, false, mutableStateOf(transfers), mutableStateOf(emptyList<LobbyMeetingItem>()),
                mutableStateOf(BannerConfig(transfers.size, 0)), WeakReference(home), page, MainScope())
        }

        update(listOf(CrossBannerItem(transferId = "t1")))
        assertTrue(home.findViewById<View>(R.id.navigation_cross_banner).isShown)
        val text = home.findViewById<TextView>(R.id.navigation_cross_banner_text)
        assertEquals("Meetings to move to this device: 1. Open lobbies: 0.", text.text.toString())
        assertFalse(fragment.controller.isVisible)
        text.performClick()
        assertTrue(fragment.controller.isVisible)

        update(emptyList())
        assertFalse(home.findViewById<View>(R.id.navigation_cross_banner).isShown)
    }
}

/*
 * Starts ZmNavigationHomeActivity under Robolectric and checks its navigation bar. It covers the
 * set of tab titles, that the visible ZmNavigationParentFragment hosts the page for the chosen
 * tab, and that a selection is saved to shared preferences and the intent. It also checks that
 * Docs and Revenue Accelerator open their routed pages and that the onboarding activity is
 * launched only on the first start. Tabs are TextViews in the bar's realContainer, selected by
 * performClick followed by draining the main looper, and each test builds its own activity.
 */
package us.zoom.android.navigation

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ZmNavigationOnBoardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.docs.hub.HubFragment
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.proguard.DocsArgsUtil
import us.zoom.videomeetings.R
import us.zoom.zapp.onzoom.eventslist.ZMEventsEntryFragment
import us.zoom.zimmsg.teamchat.TeamChatHomeFragment
import us.zoom.zimmsg.teamchat.chatlist.all.CLAllFragment
import us.zoom.zimmsg.teamchat.chatlist.channels.CLChannelsFragment
import us.zoom.zimmsg.teamchat.more.MoreTabListFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmNavigationHomeActivityTest {

    @Test
    fun homeShowsTheEventsTabsAndOpensTheEventsPage() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        // setup runs the activity through resume, and draining the main looper then lets posted
        // fragment transactions commit before they are inspected.
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = (activity.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        val titles = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
        // Comparing as sets leaves the order of the tabs in the bar unchecked.
        assertEquals(setOf("Events", "In person", "Team Chat", "Meetings", "Settings", "Docs", "Revenue Accelerator"), titles.toSet())
        // Exactly one parent fragment must be visible, and single fails if none or several are.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
        // The events page is the one open at first, and its entry fragment must have reached
        // resumed.
        assertTrue(page.childFragmentManager.fragments.any { it is ZMEventsEntryFragment && it.isResumed })
    }

    // The team-chat home opens on its first tab bar tab, All chats; More lists the other tabs.
    @Test
    fun teamChatTabShowsTheChatListTabs() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (activity.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == "Team Chat" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val home = activity.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
            .childFragmentManager.fragments.filterIsInstance<TeamChatHomeFragment>().single()
        // single also proves that only one chat list page is attached at a time, with each
        // selectTab replacing it.
        assertTrue(home.childFragmentManager.fragments.single() is CLAllFragment)
        home.selectTab("Channels")
        assertTrue(home.childFragmentManager.fragments.single() is CLChannelsFragment)
        home.selectTab("More")
        assertTrue(home.childFragmentManager.fragments.single() is MoreTabListFragment)
    }

    // The bar's configuration hears the selection and keeps it for the next start.
    @Test
    fun selectingATabIsRecordedByTheBarConfiguration() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (activity.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == "Meetings" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The choice is stored under last_tab in the zm_navigation_tabs preferences as the key
        // meetings, not as the title Meetings.
        assertEquals("meetings", activity.getSharedPreferences("zm_navigation_tabs", Context.MODE_PRIVATE).getString("last_tab", null))
        // The same key is also written into the activity's intent as selected_tab.
        assertEquals("meetings", activity.intent.getStringExtra("selected_tab"))
    }

    // The docs hub tab opens the hub's exported page through the route table; the revenue accelerator tab is the
    // page its routed service makes.
    @Test
    fun docsAndRevenueAcceleratorTabsOpenTheirRoutedPages() {
        val activity = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (activity.findViewById<ViewGroup>(R.id.navigationTabs) as ZMPrismNavigationBar).realContainer
        // Clicks the tab with this title, drains the looper, and returns the only child fragment
        // of the visible parent fragment.
        fun open(title: String): Fragment {
            (0 until tabs.childCount).map { tabs.getChildAt(it) }.single { (it as TextView).text == title }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return activity.supportFragmentManager.fragments.filterIsInstance<ZmNavigationParentFragment>().single { !it.isHidden }
                .childFragmentManager.fragments.single()
        }
        val hub = open("Docs")
        assertTrue(hub is HubFragment)
        // The hub's arguments mark it as opened from the first page.
        assertTrue(DocsArgsUtil.isFromFirstPage(hub.arguments))
        // The routed page's view is itself a TextView that shows the tab's title.
        assertEquals("Revenue Accelerator", (open("Revenue Accelerator").requireView() as TextView).text.toString())
    }

    // The first start of the home shows the navigation bar's onboarding; a later start does not.
    @Test
    fun firstStartShowsTheOnboardingOnce() {
        // Robolectric gives each test empty shared preferences, so this is the first start and the
        // onboarding is launched for a result.
        val first = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        assertEquals(ZmNavigationOnBoardActivity::class.java.name, shadowOf(first).nextStartedActivityForResult.intent.component!!.className)
        val second = Robolectric.buildActivity(ZmNavigationHomeActivity::class.java).setup().get()
        // The second activity in the same test sees that the first start is recorded, so it
        // launches no onboarding.
        assertNull(shadowOf(second).nextStartedActivityForResult)
    }
}


/*
 * Covers ReorderTabBarViewModel and its effect on the saved tab settings. Tabs sit in the groups
 * "tabBar" (on the bar) and "moreCategory" (under More), each made of TabItems that carry an
 * order. Resetting emits the defaults on getRemoteTabFlow, and saving writes through the tab
 * service, so a fresh TabServiceFactory instance reads back the stored sidebar tabs. The pinning
 * test runs the whole path from the team chat home's More tab to the reorder screen and back to
 * the bar and the More list.
 */
package us.zoom.zimmsg.teamchat.tabreorder

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.TabGroup
import us.zoom.proguard.TabItem
import us.zoom.proguard.TabServiceFactory
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.TeamChatHomeFragment
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zimmsg.teamchat.more.MoreTabListFragment
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReorderTabBarViewModelTest {

    @Test
    fun resetToDefaultPutsTheDefaultTabsOnTheBarAndUnderMoreWithoutTheAllTab() {
        val vm = ReorderTabBarViewModel(ApplicationProvider.getApplicationContext())
        val emitted = mutableListOf<List<TabGroup>>()
        // Dispatchers.Main.immediate starts collecting right away when already on the main thread,
        // so the collector is subscribed before resetToDefault emits; the scope is cancelled so
        // the collection ends with the test.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { vm.getRemoteTabFlow().collect { emitted.add(it) } }

        vm.resetToDefault()
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()

        // single() requires exactly one emission, so the reset must publish one list of groups.
        val groups = emitted.single()
        assertEquals(listOf("tabBar", "moreCategory"), groups.map { it.id })
        // The All tab is absent from the bar's defaults, though saved settings hold it (see the
        // pinning test); bar orders start at 1.
        assertEquals(listOf("Channels", "Meeting chats"), groups[0].items.map { it.tab.tabKey() })
        assertEquals(listOf("Starred", "Drafts", "Sent", "Reminders", "Apps", "Shared spaces"), groups[1].items.map { it.tab.tabKey() })
        assertEquals(listOf(1, 2), groups[0].items.map { it.order })
    }

    /**
     * The messenger on IMModule is shared process-wide; clearing it keeps one test's sign-in out
     * of the next.
     */
    @After
    fun signOut() = IMModule.getInstance().setZoomMessenger(null)

    // Tapping a More tab on the reorder screen pins it to the bar: the tab settings keep it there, the home's bar shows
    // it and More drops it.
    @Test
    fun pinningAMoreTabOnTheReorderScreenSavesItAndRefreshesMore() {
        IMModule.getInstance().setZoomMessenger(ZoomMessenger())
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, TeamChatHomeFragment::class.java.name)).setup().get()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<TeamChatHomeFragment>().single()
        // Selecting More leaves MoreTabListFragment as the home's only child fragment, which the
        // single() cast relies on.
        home.selectTab("More")
        shadowOf(Looper.getMainLooper()).idle()
        val more = home.childFragmentManager.fragments.single() as MoreTabListFragment
        more.requireView().findViewById<View>(R.id.reorderTabBarBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Opened from within the home, the reorder screen is added to the home's child fragment
        // manager, not to the activity's.
        val reorder = home.childFragmentManager.findFragmentByTag(ReorderTabBarFragment.TAG)!!
        // Rows on the reorder screen are tagged with their tab key, and Starred is one of the tabs
        // under More.
        reorder.requireView().findViewWithTag<View>("Starred").performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A new service instance reads the saved settings, so the assertion sees what was stored
        // rather than view model state; location 1 picks the bar tabs, which keep All first and
        // put Starred last.
        val saved = TabServiceFactory().create(CoroutineScope(Dispatchers.Main)).getSidebarTabs()!!
        assertEquals(listOf("All", "Channels", "Meeting chats", "Starred"), saved.filter { it.location == 1 }.map { it.key })
        // The bar is reached as the first child of the home root's first child; its labels differ
        // from the tab keys, with All shown as "All chats" and More as the last item.
        val bar = ((home.requireView() as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(listOf("All chats", "Channels", "Meeting chats", "Starred", "More"),
            (0 until bar.childCount).map { (bar.getChildAt(it) as TextView).text.toString() })
        // More's list is laid out again after the change; Starred must be gone from it while the
        // other tabs keep their order.
        val list = more.requireView().findViewById<RecyclerView>(R.id.tabListRv)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Drafts", "Sent", "Reminders", "Apps", "Shared spaces"),
            (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
    }

    // Tabs saved with the All tab after another are stored with All first, the rest in their sequence, each at its own order.
    @Test
    fun savingTabsWithAllNotFirstStoresAllFirstAndUniqueOrders() {
        IMModule.getInstance().setZoomMessenger(ZoomMessenger())
        val bar = TabGroup("tabBar")
        // Bar items get orders 1, 2 and 3 with All in the middle; the save must still store All
        // first.
        listOf(MMCLTabItemDef.CHANNELS, MMCLTabItemDef.ALL, MMCLTabItemDef.MEETING_CHATS)
            .forEachIndexed { i, tab -> bar.items.add(TabItem(bar, tab, i + 1, false, false, null)) }
        val more = TabGroup("moreCategory")
        listOf(MMCLTabItemDef.STARRED, MMCLTabItemDef.DRAFTS)
            .forEachIndexed { i, tab -> more.items.add(TabItem(more, tab, i + 1, false, false, null)) }

        // updateTabList saves directly; nothing is read back from the view model.
        ReorderTabBarViewModel(ApplicationProvider.getApplicationContext()).updateTabList(listOf(bar, more))

        val saved = TabServiceFactory().create(CoroutineScope(Dispatchers.Main)).getSidebarTabs()!!
        assertEquals(listOf("All", "Channels", "Meeting chats", "Starred", "Drafts"), saved.map { it.key })
        // Stored orders run from 0 across both groups: bar tabs take 0 to 2 and the More tabs
        // continue at 3 and 4, instead of keeping the per-group orders 1 and 2 they were given.
        assertEquals(listOf(0L, 1L, 2L, 3L, 4L), saved.map { it.order })
    }
}

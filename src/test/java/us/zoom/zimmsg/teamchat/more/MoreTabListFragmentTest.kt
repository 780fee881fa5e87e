/*
 * Opens the More tab list in a generic host activity and follows its rows: the list of secondary
 * tabs, Sent and Drafts launching their own screens, and the reorder button showing the tab-bar
 * reorder fragment. Launches are caught as intents recorded on the application. For Drafts, the
 * intent is replayed in a second host activity whose IMDraftsViewModel is installed first, through
 * a factory over a ZoomMessenger holding one stored draft.
 */
package us.zoom.zimmsg.teamchat.more

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belrozo.videobox.ptapp.ZMsgProtos
import java.time.Duration
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.SharedSpacesRepository
import us.zoom.zimmsg.draft.MMDraftsTabViewPagerFragment
import us.zoom.zimmsg.teamchat.drafts.viewmodel.IMDraftsViewModel
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.sent.MMRecentSentMessagesFragment
import us.zoom.zimmsg.teamchat.tabreorder.ReorderTabBarFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoreTabListFragmentTest {

    /**
     * A RecyclerView lays out no children until it is measured and laid out, so a 1080 by 1920
     * layout is forced before rows are read; each row is expected to be a TextView.
     */
    private fun openMore(): Pair<SimpleActivity, List<TextView>> {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, MoreTabListFragment::class.java.name)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.tabListRv)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun moreListsItsTabsOpensTheSentPageAndTheReorderScreen() {
        val (activity, rows) = openMore()
        // Six rows, in the order the tab list gives them; tabs on the bar itself are not listed
        // here.
        assertEquals(listOf("Starred", "Drafts", "Sent", "Reminders", "Apps", "Shared spaces"), rows.map { it.text.toString() })

        // Sent opens its screen with show_sub_topbar set to true, so that page shows its own top
        // bar when launched from More.
        rows.first { it.text == "Sent" }.performClick()
        // The start is read from the application's shadow, which records starts made through the
        // application context.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(MMRecentSentMessagesFragment::class.java.name, started.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        assertTrue(started.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!.getBoolean("show_sub_topbar"))

        // The reorder screen is added to this activity's fragment manager under
        // ReorderTabBarFragment.TAG instead of being started as an activity.
        activity.findViewById<android.view.View>(R.id.reorderTabBarBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val reorder = activity.supportFragmentManager.findFragmentByTag(ReorderTabBarFragment.TAG)!!
        // The reorder screen lists the tab service's tabs: those on the bar, then those under More, dimmed.
        val tabs = reorder.requireView().findViewWithTag<TextView>("Channels").parent as android.view.ViewGroup
        assertEquals(listOf("Channels", "Meeting chats", "Starred", "Drafts", "Sent", "Reminders", "Apps", "Shared spaces"),
            (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        // Dimmed here means an alpha of 0.5.
        assertEquals(0.5f, tabs.findViewWithTag<TextView>("Starred").alpha)
    }

    @Test
    fun draftsOpensTheDraftsScreenListingTheStoredDraft() {
        val (activity, rows) = openMore()
        rows.first { it.text == "Drafts" }.performClick()
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(MMDraftsTabViewPagerFragment::class.java.name, started.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))

        // The engine's messenger is absent; the screen's drafts model is given a draft store holding one draft.
        val messenger = ZoomMessenger()
        // Draft d1 in session s1; its text is what the list should show.
        messenger.draftMessageMgr!!.storeMessageDraftSync(ZMsgProtos.DraftItemInfo.newBuilder()
            .setDraftId("d1").setSessionId("s1").setDraft("See you at noon").build(), true)
        val inst = object : IMessengerInst() { override fun getZoomMessenger() = messenger }
        val drafts = Robolectric.buildActivity(SimpleActivity::class.java, started)
        // Registered on the activity before setup, so a lookup of IMDraftsViewModel in the
        // activity's store returns this instance.
        ViewModelProvider(drafts.get(), viewModelFactory {
            initializer { IMDraftsViewModel(DraftsRepository(inst), ChatInfoRepository(inst), SharedSpacesRepository(inst)) }
        })[IMDraftsViewModel::class.java]
        drafts.setup()
        // One second of looper time lets the drafts load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val list = drafts.get().findViewById<ListView>(android.R.id.list)
        assertEquals(listOf("See you at noon"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }
}

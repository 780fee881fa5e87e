/*
 * Exercises the all-chats tab of the chat list inside the generic host activity: its empty state,
 * how a click on a pending-session row is routed through the tab's IMChatListViewModel to a new
 * activity, and the view model's link to the app-wide EventBus. Each test builds its own activity
 * and drains the main looper after each step so posted work finishes. ViewModelProvider keyed on
 * the fragment keeps one instance per fragment and class, so repeated lookups reach the same
 * model.
 */
package us.zoom.zimmsg.teamchat.chatlist.all

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.EventBus
import us.zoom.proguard.FakeSessionItem
import us.zoom.proguard.NotifyEvent
import us.zoom.videomeetings.R
import us.zoom.zimmsg.chats.IMFakeSessionFragment
import us.zoom.zimmsg.teamchat.chatlist.comm.IMChatListViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CLAllFragmentTest {

    // Without the engine's messenger the load finds no session, so the tab shows its empty state.
    @Test
    fun allChatsTabLoadsAndShowsItsEmptyState() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, CLAllFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // With no rows the list view is GONE, and the tips text and the tvReact view take its
        // place.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.chatsListView).visibility)
        assertEquals("No chats yet", activity.findViewById<TextView>(R.id.tvTips).text.toString())
        assertTrue(activity.findViewById<View>(R.id.tvReact).isShown)
    }

    // A row of a session not yet joined opens its consent request with the row's details.
    @Test
    fun clickingAPendingSessionRowOpensItsConsentRequest() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, CLAllFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CLAllFragment>().single()

        // Calling onItemClick directly skips the list UI; the item's type string marks the session
        // as one to join, which routes to the consent screen.
        ViewModelProvider(fragment)[IMChatListViewModel::class.java]
            .onItemClick(FakeSessionItem("s1", "Ann", "acme", "FAKE_SESSION_TYPE_JOIN"))
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric records the started intent instead of launching it; the host reads the
        // target fragment's class name from EXTRA_FRAGMENT and its arguments from EXTRA_ARGS.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(IMFakeSessionFragment::class.java.name, started.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        val args = started.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!
        assertEquals("s1", args.getString("sessionId"))
        assertEquals("Ann", args.getString("chatName"))
    }

    // The tab's view model is on the app's event bus while it lives: a notification posted there reaches it.
    @Test
    fun theTabsViewModelHearsTheEventBusUntilItIsCleared() {
        // The controller is kept, unlike in the other tests, so the activity can be destroyed
        // later.
        val controller = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, CLAllFragment::class.java.name)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<CLAllFragment>().single()
        val viewModel = ViewModelProvider(fragment)[IMChatListViewModel::class.java]

        // The event's string is expected to surface as eventData once the looper runs the
        // delivery.
        EventBus.getInstance().post(NotifyEvent("unread"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("unread", viewModel.eventData.value)

        // Destroying the activity clears the fragment's view models; a later post must leave
        // eventData at the last value seen before, "unread".
        controller.destroy()
        EventBus.getInstance().post(NotifyEvent("later"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("unread", viewModel.eventData.value)
    }
}

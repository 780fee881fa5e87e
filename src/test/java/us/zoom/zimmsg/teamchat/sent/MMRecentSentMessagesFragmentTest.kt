/*
 * Checks the recent sent messages page. With no messenger set on IMModule the page finishes at
 * once with RESULT_CANCELED. With one set, a tapped row starts the chat screen at that message's
 * session and thread, and removing the page right after a load leaves no view behind once pending
 * delayed work runs. The messenger is held by a process-wide singleton, so signOut resets it after
 * every test.
 */
package us.zoom.zimmsg.teamchat.sent

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.SentMessageItem
import us.zoom.proguard.SentMessagesViewModel
import us.zoom.videomeetings.R
import us.zoom.zimmsg.fragment.IMChatSessionFragment
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MMRecentSentMessagesFragmentTest {

    /**
     * Opens the page with its own top bar requested and drains the looper, so start-up work such
     * as the check that finishes the page has run.
     */
    private fun openSentPage() = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
        .putExtra(SimpleActivity.EXTRA_FRAGMENT, MMRecentSentMessagesFragment::class.java.name)
        .putExtra(SimpleActivity.EXTRA_ARGS, bundleOf("show_sub_topbar" to true))).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * IMModule outlives a single test, so a messenger set by one test would otherwise carry into
     * the next.
     */
    @After
    fun signOut() = IMModule.getInstance().setZoomMessenger(null)

    @Test
    fun sentPageClosesWhenNoSignedInMessengerOffersTheList() {
        val activity = openSentPage()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    // A tapped row opens its message's chat on the chat screen, in the message's thread.
    @Test
    fun tappingASentMessageOpensItsChat() {
        // Set before the page opens, since the page checks for a messenger while starting.
        IMModule.getInstance().setZoomMessenger(ZoomMessenger())
        val activity = openSentPage()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MMRecentSentMessagesFragment>().single()
        // Rows are fed straight to the adapter, bypassing the view model; session-1 and thread-1
        // are what the started chat must carry.
        page.mAdapter.setMessages(listOf(SentMessageItem("session-1", "message-1", 10L, "thread-1", 5L, "Hello")), false)
        val list = page.requireView().findViewById<RecyclerView>(R.id.sentMessagesRV)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // 300 ms of looper time covers work the click posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(IMChatSessionFragment::class.java.name, chat.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        val args = chat.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!
        assertEquals("session-1", args.getString("sessionId"))
        assertEquals("thread-1", args.getString("threadId"))
    }

    // Leaving the page within 200 ms of a fresh load does not crash when its delayed scroll to the top comes due.
    @Test
    fun leavingRightAfterAFreshLoadDoesNotCrash() {
        IMModule.getInstance().setZoomMessenger(ZoomMessenger())
        val activity = openSentPage()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MMRecentSentMessagesFragment>().single()
        // loadMessages is handed the page itself; the page is removed at once, before the 200 ms
        // delayed scroll is due.
        ViewModelProvider(page)[SentMessagesViewModel::class.java].loadMessages(page)
        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // Running past 200 ms fires that delayed scroll for a page whose view is gone; the check
        // passes if nothing throws and the view is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertNull(page.view)
    }
}

/*
 * Checks the chat mail page's empty-state text and member id list. The page is hosted in an
 * activity and updates its state label asynchronously, so a helper polls the label until it shows
 * the expected text or time runs out. Switching the view model to trash mode changes that text.
 */
package us.zoom.zphone

import android.app.Application
import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.videomeetings.R
import us.zoom.zphone.zpbx.chatmail.ChatMailGroup
import us.zoom.zphone.zpbx.chatmail.ChatMailMember
import us.zoom.zphone.zpbx.ui.chatmail.PhonePBXChatMailFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatMailPageTest {

    /**
     * The post-increment lets the loop run at most 100 times, idling the main looper and sleeping
     * 20 ms each time, about 2 seconds in total. The final assert reports the last text seen.
     */
    private fun waitForText(text: TextView, expected: String) {
        var tries = 0
        while (text.text.toString() != expected && tries++ < 100) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(expected, text.text.toString())
    }

    @Test
    fun pageShowsTheListStateAndTrashMode() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PhonePBXChatMailFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.single() as PhonePBXChatMailFragment
        val text = page.requireView().findViewById<TextView>(R.id.zm_pbx_chat_mail_state)
        // With an empty list outside trash mode, the label says there are no messages.
        waitForText(text, "No messages")

        page.viewModel.setTrashMode(true)
        // Trash mode has its own empty message.
        waitForText(text, "Trash is empty")

        // Of the three members, the one with an empty id is left out of the array, and the other
        // two keep their order.
        val group = ChatMailGroup("g1", listOf(ChatMailMember(""), ChatMailMember("a@x"), ChatMailMember("b@x")))
        assertArrayEquals(arrayOf("a@x", "b@x"), page.viewModel.getMemberIdArray(group))
    }
}

/*
 * Follows the emoji button from a chat session opened through the navigator. One activity is used
 * only as the launcher. The chat activity is then built from the intent that launcher started.
 * Tapping the emoji button shows the input panel with the download offer in it, and accepting the
 * offer starts a download at 0%.
 */
package us.zoom.zmsg.fragment.composebox.emoji

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.ChatNavigator
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class EmojiDownloadStatusViewTest {

    @Test
    fun composeBoxsEmojiButtonOffersTheEmojiPackageAndStartsItsDownload() {
        // Built without setup: it only serves as the context that openChat starts the chat from.
        val list = Robolectric.buildActivity(SimpleActivity::class.java).get()
        ChatNavigator.openChat(IMModule.getInstance(), list, "session-1")
        // The chat activity is created from the intent the navigator queued on the launcher.
        val chat = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Opening the emoji panel runs through the main looper, so it is idled before the panel is
        // checked.
        chat.findViewById<View>(R.id.chat_input_emoji).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = chat.findViewById<ViewGroup>(R.id.chat_input_panel_container)
        assertEquals(View.VISIBLE, panel.visibility)
        // With no emoji package installed, the panel's first child is the download status view.
        val status = panel.getChildAt(0) as EmojiDownloadStatusView
        assertEquals(View.VISIBLE, status.visibility)

        status.findViewById<View>(R.id.btnStartUse).performClick()
        // Accepting the offer switches the view to its progress line at 0%.
        assertEquals("Downloading emoji: 0%", status.findViewById<TextView>(R.id.txtProcess).text.toString())
    }
}

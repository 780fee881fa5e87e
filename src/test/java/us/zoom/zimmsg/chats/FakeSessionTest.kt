/*
 * Tests IMFakeSessionFragment in its external consent mode. The fragment is launched in
 * SimpleActivity with a chat name, session id, account name and fake session type as arguments. It
 * must show a title built from the chat name and an "Accept" button. A click on the button's
 * layout must finish the activity.
 */
package us.zoom.zimmsg.chats

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class FakeSessionTest {

    @Test
    fun consentScreenShowsTheRequestAndClosesOnAccept() {
        val args = Bundle().apply {
            putString("chatName", "Ann")
            putString("sessionId", "s1")
            putString("accountName", "Other Corp")
            // This type selects the external consent screen that the texts below belong to.
            putString("fake_session_type", "FAKE_SESSION_TYPE_EXTERNAL_CONSENT")
        }
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, IMFakeSessionFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val root = activity.supportFragmentManager.fragments.filterIsInstance<IMFakeSessionFragment>().single().requireView()
        // The title is expected to be built from chatName.
        assertEquals("Ann wants to chat with you", root.findViewById<TextView>(R.id.zm_fake_channel_hint_title).text.toString())
        assertEquals("Accept", root.findViewById<TextView>(R.id.zm_fake_channel_positive_btn).text.toString())
        // The click goes to the layout around the button, which is the view expected to handle it.
        root.findViewById<android.view.View>(R.id.zm_fake_channel_positive_btn_layout).performClick()
        assertTrue(activity.isFinishing)
    }
}

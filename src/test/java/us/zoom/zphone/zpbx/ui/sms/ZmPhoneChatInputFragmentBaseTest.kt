package us.zoom.zphone.zpbx.ui.sms

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import com.belrozo.videobox.SimpleActivity
import us.zoom.videomeetings.R
import us.zoom.zphone.zpbx.CmmSIPMessageManager

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmPhoneChatInputFragmentBaseTest {

    @Test
    fun sessionScreenSendsTypedTextAndClearsTheBox() {
        val args = Bundle().apply {
            putString(PBXSmsSessionFragment.ARG_SESSION_ID, "session-7")
            putString(PBXSmsSessionFragment.ARG_FROM_NUMBER, "+15550100")
        }
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PBXSmsSessionFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentByTag(PBXSmsSessionFragment::class.java.name) as PBXSmsSessionFragment
        val view = host.getInputFragment().requireView()
        val field = view.findViewById<TextView>(R.id.edtMessage)
        val send = view.findViewById<ImageView>(R.id.btnSend)
        assertFalse(send.isEnabled)

        // Past the send limit the button stays off, and the counter shows the count.
        field.text = "x".repeat(1001)
        assertFalse(send.isEnabled)
        assertEquals("1001/1000", view.findViewById<TextView>(R.id.txtCharatersLeft).text.toString())

        field.text = "  Hello there "
        assertTrue(send.isEnabled)
        send.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sent = CmmSIPMessageManager.getInstance().sentMessages.last()
        assertEquals("session-7", sent.sessionId)
        assertEquals("Hello there", sent.text)
        assertEquals("", field.text.toString())
        assertFalse(send.isEnabled)

        // The session screen shows the sent message; a long press opens its reaction menu with the message above.
        val row = host.requireView().findViewById<android.view.ViewGroup>(R.id.zm_sms_session_messages_hS).getChildAt(0) as AbsSmsView
        row.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = host.childFragmentManager.fragments.filterIsInstance<PBXReactionContextMenuDialog>().single()
        val header = menu.requireView().findViewById<PBXReactionContextMenuHeaderView>(R.id.header_view)
        val shown = header.findViewById<android.view.ViewGroup>(R.id.message_view).getChildAt(0) as AbsSmsView
        assertEquals("Hello there", (shown.getChildAt(0) as TextView).text.toString())
    }
}

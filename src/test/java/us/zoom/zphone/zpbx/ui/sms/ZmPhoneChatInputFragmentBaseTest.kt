/*
 * Opens the SMS session screen in a SimpleActivity and tests its chat input fragment. It covers
 * enabling and sending text, checking attachments by type and size, and accepting a camera photo
 * or a picked PDF. startSession sets up the activity and idles the main looper so the session
 * fragment and its input fragment exist. session finds that fragment by its class-name tag, and
 * openSession does both with the default session id. Sent messages are read from
 * CmmSIPMessageManager's sentMessages list.
 */
package us.zoom.zphone.zpbx.ui.sms

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import java.io.File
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
import org.robolectric.android.controller.ActivityController
import com.belrozo.videobox.SimpleActivity
import us.zoom.videomeetings.R
import us.zoom.zphone.zpbx.CmmSIPMessageManager

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmPhoneChatInputFragmentBaseTest {

    /**
     * With no args the screen opens session-7; a bundle the caller passes gets the from number
     * added to it in place.
     */
    private fun startSession(args: Bundle = Bundle().apply { putString(PBXSmsSessionFragment.ARG_SESSION_ID, "session-7") }): ActivityController<SimpleActivity> {
        args.putString(PBXSmsSessionFragment.ARG_FROM_NUMBER, "+15550100")
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, PBXSmsSessionFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)
        // Setting up and idling leave the session fragment attached and its input view built
        // before any test reads it.
        return Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun session(screen: ActivityController<SimpleActivity>) =
        screen.get().supportFragmentManager.findFragmentByTag(PBXSmsSessionFragment::class.java.name) as PBXSmsSessionFragment

    private fun openSession() = session(startSession())

    @Test
    fun sessionScreenSendsTypedTextAndClearsTheBox() {
        val host = openSession()
        val view = host.getInputFragment().requireView()
        val field = view.findViewById<TextView>(R.id.edtMessage)
        val send = view.findViewById<ImageView>(R.id.btnSend)
        // Send starts disabled while the box is empty.
        assertFalse(send.isEnabled)

        // Past the send limit the button stays off, and the counter shows the count.
        field.text = "x".repeat(1001)
        assertFalse(send.isEnabled)
        // The counter reads the typed length over 1000.
        assertEquals("1001/1000", view.findViewById<TextView>(R.id.txtCharatersLeft).text.toString())

        // Leading and trailing spaces are dropped from what is sent, as the assertions below show.
        field.text = "  Hello there "
        assertTrue(send.isEnabled)
        send.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sent = CmmSIPMessageManager.getInstance().sentMessages.last()
        assertEquals("session-7", sent.sessionId)
        assertEquals("Hello there", sent.text)
        // After sending, the box is cleared and send goes back to disabled.
        assertEquals("", field.text.toString())
        assertFalse(send.isEnabled)

        // The session screen shows the sent message; a long press opens its reaction menu with the message above.
        val row = host.requireView().findViewById<android.view.ViewGroup>(R.id.zm_sms_session_messages_hS).getChildAt(0) as AbsSmsView
        row.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The reaction menu is added to the session fragment's child manager, and single() fails
        // if there is none or more than one.
        val menu = host.childFragmentManager.fragments.filterIsInstance<PBXReactionContextMenuDialog>().single()
        val header = menu.requireView().findViewById<PBXReactionContextMenuHeaderView>(R.id.header_view)
        val shown = header.findViewById<android.view.ViewGroup>(R.id.message_view).getChildAt(0) as AbsSmsView
        assertEquals("Hello there", (shown.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun fileChecksTakeSmallPdfsAndImagesAndNameWhatTheyRefuse() {
        val input = openSession().getInputFragment()
        val dir = createTempDir()
        // Writes a file of zeros of the given size and returns its path.
        fun file(name: String, size: Int) = File(dir, name).apply { writeBytes(ByteArray(size)) }.path

        assertEquals(ZmPhoneChatInputFragmentBase.PBXFileValidationType.VALID, input.getFileValidationType(file("a.png", 10), true))
        // Exactly 1,048,576 bytes is still accepted for a PDF, while 1,500,000 bytes is refused as
        // PDF_OVERSIZE.
        assertEquals(ZmPhoneChatInputFragmentBase.PBXFileValidationType.VALID, input.getFileValidationType(file("b.pdf", 1_048_576), true))
        assertEquals(ZmPhoneChatInputFragmentBase.PBXFileValidationType.PDF_OVERSIZE, input.getFileValidationType(file("c.pdf", 1_500_000), true))
        val gif = file("d.gif", 3_000_000)
        assertEquals(ZmPhoneChatInputFragmentBase.PBXFileValidationType.GIF_OVERSIZE, input.getFileValidationType(gif, true))
        // The same 3,000,000-byte GIF passes when the second argument is false, so only the true
        // case applies the GIF size check.
        assertEquals(ZmPhoneChatInputFragmentBase.PBXFileValidationType.VALID, input.getFileValidationType(gif, false))
        assertEquals(ZmPhoneChatInputFragmentBase.PBXFileValidationType.EXT_NOT_SUPPORT, input.getFileValidationType(file("e.webp", 10), true))
        // A file with no extension is INVALID, while an unknown extension such as webp gives
        // EXT_NOT_SUPPORT.
        assertEquals(ZmPhoneChatInputFragmentBase.PBXFileValidationType.INVALID, input.getFileValidationType(file("f", 10), true))
    }

    // A photo that the camera app takes while the screen is recreated is still attached when it returns.
    @Test
    fun aCameraPhotoTakenAcrossARecreationIsAttached() {
        val screen = startSession()
        session(screen).getInputFragment().launchCameraCapture()
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation this is a new fragment instance; the result below carries an empty
        // Intent, so the photo's location must have been kept across the recreation for send to
        // become enabled.
        val input = session(screen).getInputFragment()
        input.onActivityResult(135, Activity.RESULT_OK, Intent())
        assertTrue(input.requireView().findViewById<ImageView>(R.id.btnSend).isEnabled)
    }

    // A new message to a number, with no session yet, can be sent once a PDF is attached.
    @Test
    fun aNewMessageWithAnAttachedPdfCanBeSent() {
        // The args hold a recipient list and no session id, so the screen opens as a new message
        // to that number.
        val args = Bundle().apply { putStringArrayList(PBXSmsSessionFragment.ARG_TO_NUMBERS, arrayListOf("+15550199")) }
        val input = session(startSession(args)).getInputFragment()
        val pdf = File(createTempDir(), "plan.pdf").apply { writeBytes(ByteArray(10)) }
        // The picked file arrives as the Intent's data, a file Uri of a 10-byte PDF.
        input.onActivityResult(1010, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        assertTrue(input.requireView().findViewById<ImageView>(R.id.btnSend).isEnabled)
    }
}

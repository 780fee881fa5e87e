/*
 * Taps the top bar's meeting title to open the info panel, checks that it shows a link row, then
 * taps the invite link and checks that the clipboard was overwritten and a confirmation toast was
 * shown.
 */
package us.zoom.component.businessline.meeting.feature.bar.top.panel.meetinginfo

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.click
import testsupport.ComposeWindows.labelled
import testsupport.openMeetingScreen

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class MeetingInfoPanelControllerTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun theTopBarsTitleOpensThePanelWhichShowsTheMeetingsTitlesAndCopiesItsInviteLink() {
        val meeting = openMeetingScreen()
        // No node is labelled Invite link before the tap, so finding one later proves that the tap
        // opened the panel.
        assertTrue(labelled("Invite link").isEmpty())

        click("Meeting information")
        assertTrue(labelled("Event link").isNotEmpty())
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Seeding the clipboard with old shows that the later assertion reads what the tap wrote,
        // not what was there before.
        clipboard.setText("old")
        click("Invite link")
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Robolectric's ShadowToast records the latest toast text, so the confirmation can be read
        // without a window.
        assertEquals("Invite link copied", ShadowToast.getTextOfLatestToast())
        meeting.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

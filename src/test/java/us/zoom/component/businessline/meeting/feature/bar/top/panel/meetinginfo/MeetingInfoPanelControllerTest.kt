package us.zoom.component.businessline.meeting.feature.bar.top.panel.meetinginfo

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingInfoPanelControllerTest {
    @Test
    fun thePanelShowsTheMeetingsTitlesAndCopiesItsInviteLink() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val state = MeetingInfoPanelController(context).uiState.value
        assertEquals("Meeting ID", state.meetingNumberTitle)
        assertEquals("Invite link", state.inviteUrlTitle)
        assertEquals("Event link", state.eventUrlTitle)

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText("old")
        state.onClickCopyInviteUrl()
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Invite link copied", ShadowToast.getTextOfLatestToast())
    }
}

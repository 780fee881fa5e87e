/*
 * Opens the meeting screen in an 800 by 1280 dp configuration and checks two ways of opening the
 * participant list: an event on the meeting's feature-display event bus, and the toolbar's More
 * menu. The list counts as open while a node labelled Search exists. Each test closes the meeting
 * and drains the main looper, so the next test starts from an empty screen.
 */
package us.zoom.component.features.plist.page

import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeContent
import testsupport.ComposeDispatch
import testsupport.openMeetingScreen
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmPListPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theParticipantListEventOpensTheListBesideTheMeetingAndItsCloseButtonHidesIt() {
        val meeting = openMeetingScreen()
        val screen = ComposeContent(meeting.get())
        // A bound reference, so each call queries the current screen rather than a snapshot.
        val labelled = screen::labelled
        // No Search node means the list is not open yet.
        assertEquals(emptyList<SemanticsNode>(), labelled("Search"))

        // The waiting-room prompt's button asks for the list through the meeting's event bus.
        ApiProvider.getEventBus().emitFeatureDisplayEventInScope(ApiProvider.mainScope(),
            ZmFeatureDisplayEvent.ParticipantList(ZmFeatureDisplayEvent.Action.SHOW))
        idle()
        assertTrue(labelled("Participants").isNotEmpty())
        assertTrue(labelled("Search").isNotEmpty())

        screen.click("Close")
        // After Close, the Search field must be gone again.
        assertEquals(emptyList<SemanticsNode>(), labelled("Search"))
        meeting.close()
        idle()
    }

    @Test
    fun theToolbarsParticipantsButtonOpensTheList() {
        val meeting = openMeetingScreen()
        val screen = ComposeContent(meeting.get())
        // Participants sits behind the More menu, so the menu is opened first.
        screen.click("More")
        screen.click("Participants")
        assertTrue(screen.labelled("Search").isNotEmpty())
        meeting.close()
        idle()
    }
}

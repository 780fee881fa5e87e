/*
 * Walks the breakout rooms page end to end from the meeting toolbar. It creates rooms, renames
 * one, cancels a later rename, adds and deletes rooms, and closes. It then reopens the page twice,
 * closing it with back each time, before a final back leaves the meeting. Nodes are found and
 * clicked by label through ComposeContent, which is bound to the meeting activity.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.page

import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmCreateBOPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theToolbarsBreakoutRoomsOpenThePageThatCreatesRenamesAndAddsRoomsAndCloses() {
        val meeting = openMeetingScreen()
        val screen = ComposeContent(meeting.get())
        val labelled = screen::labelled
        val click = screen::click

        click("More")
        click("Breakout Rooms")
        assertTrue(labelled("Assign participants").isNotEmpty())
        click("Create")
        // Creating yields a second room row, which is counted exactly once.
        assertEquals(1, labelled("Room 2,").size)

        click("Edit room Room 1")
        // SetText writes Design straight into the name field through its semantics action, and
        // idling lets the state update land.
        labelled("Room name").single().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Design"))
        idle()
        // Saving commits the typed name, so the row now reads Design.
        click("Save the room name")
        assertEquals(1, labelled("Design,").size)
        // Cancelling a later rename keeps the saved name.
        click("Edit room Design")
        click("Cancel editing the room name")
        assertEquals(1, labelled("Design,").size)

        click("More options")
        click("Add a room")
        // The new room is numbered 3 even though room 1 was renamed.
        assertEquals(1, labelled("Room 3,").size)

        click("Delete room Room 2")
        // The deleted room's row leaves the tree.
        assertEquals(emptyList<SemanticsNode>(), labelled("Room 2,"))

        click("Close")
        // Closing hides the page, so its rows leave the tree.
        assertEquals(emptyList<SemanticsNode>(), labelled("Design,"))
        // The page opens again with its rooms; the back key closes it, then leaves the meeting.
        repeat(2) {
            click("More")
            click("Breakout Rooms")
            // Reopening shows the rooms kept from before, including the saved name.
            assertEquals(1, labelled("Design,").size)
            meeting.get().onBackPressedDispatcher.onBackPressed()
            idle()
            assertEquals(emptyList<SemanticsNode>(), labelled("Design,"))
        }
        // The two back presses only closed the page, so the meeting is still open, and the next
        // back finishes it.
        assertFalse(meeting.get().isFinishing)
        meeting.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(meeting.get().isFinishing)
        meeting.close()
        idle()
    }
}

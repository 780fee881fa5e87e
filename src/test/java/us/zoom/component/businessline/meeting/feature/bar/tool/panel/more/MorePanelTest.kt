/*
 * Opens the meeting screen and drives its More panel through a screen-scoped ComposeContent. The
 * Reactions menu is driven with the ComposeWindows helpers. The panel lists the Clap reaction, and
 * Raise hand closes it. The Reactions menu then offers Lower hand. A second Raise hand from the
 * More panel lowers the hand, after which Reactions no longer offers it.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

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
import testsupport.ComposeWindows
import testsupport.openMeetingScreen

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class MorePanelTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theToolbarsMorePanelListsTheReactionsAndRaisingTheHandClosesIt() {
        val meeting = openMeetingScreen()
        val screen = ComposeContent(meeting.get())
        // Bound references to this screen's helpers keep the panel clicks scoped to the meeting
        // content.
        val labelled = screen::labelled
        val click = screen::click

        click("More")
        assertTrue(labelled("Clap").isNotEmpty())

        click("Raise hand")
        // After Raise hand no Clap node remains, so the panel has closed.
        assertEquals(emptyList<SemanticsNode>(), labelled("Clap"))
        // The Reactions menu offers to lower the hand raised here, and the More panel lowers it.
        ComposeWindows.click("Reactions")
        assertTrue(ComposeWindows.labelled("Lower hand").isNotEmpty())
        // Back closes the Reactions menu, and settle lets that change finish before More is opened
        // again.
        meeting.get().onBackPressedDispatcher.onBackPressed()
        ComposeWindows.settle()
        click("More")
        click("Raise hand")
        ComposeWindows.click("Reactions")
        assertEquals(emptyList<SemanticsNode>(), ComposeWindows.labelled("Lower hand"))
        // Closing the screen and idling runs its teardown before the next test.
        meeting.close()
        idle()
    }
}

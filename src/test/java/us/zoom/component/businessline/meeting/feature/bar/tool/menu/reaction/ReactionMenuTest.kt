/*
 * Opens the meeting screen and uses the Compose window helpers to open the Reactions menu from the
 * toolbar. Choosing Raise hand empties the toolbar's page stack. The next opening offers Lower
 * hand, and choosing that also closes the menu and removes the offer.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.menu.reaction

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.click
import testsupport.ComposeWindows.labelled
import testsupport.openMeetingScreen
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ReactionMenuTest {
    /**
     * The Compose dispatch helper is reset before each test, so state from an earlier test does
     * not carry over.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun aReactionIsSentAndClosesTheMenuAndTheRaisedHandIsOfferedToBeLoweredNextTime() {
        val meeting = openMeetingScreen()
        val toolbar = ApiProvider.meetingComponent().layoutRegistry().toolbarPageController()

        click("Reactions")
        // Opening Reactions pushes exactly one page, the ReactionMenu.
        assertTrue(toolbar.pages.value.single() is ReactionMenu)
        click("Raise hand")
        assertEquals(emptyList<Any>(), toolbar.pages.value)

        click("Reactions")
        click("Lower hand")
        assertEquals(emptyList<Any>(), toolbar.pages.value)
        // Once the hand is lowered, no node labelled Lower hand remains on any window.
        assertTrue(labelled("Lower hand").isEmpty())
        meeting.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

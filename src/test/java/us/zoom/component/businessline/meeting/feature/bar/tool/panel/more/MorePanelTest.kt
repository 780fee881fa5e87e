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
import testsupport.openMeetingScreen
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class MorePanelTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theToolbarsMorePanelListsTheReactionsAndRaisingTheHandClosesIt() {
        val meeting = openMeetingScreen()
        val screen = ComposeContent(meeting.get())
        val labelled = screen::labelled
        val click = screen::click

        click("More")
        assertTrue(labelled("Clap").isNotEmpty())

        click("Raise hand")
        assertEquals(emptyList<SemanticsNode>(), labelled("Clap"))
        assertTrue(ApiProvider.meetingComponent().layoutRegistry().toolbarPageController().isHandRaised())
        meeting.close()
        idle()
    }
}

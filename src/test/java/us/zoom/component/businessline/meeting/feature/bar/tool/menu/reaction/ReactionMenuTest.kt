package us.zoom.component.businessline.meeting.feature.bar.tool.menu.reaction

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.click
import testsupport.ComposeWindows.labelled
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ReactionMenuTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun aReactionIsSentAndClosesTheMenuAndTheRaisedHandIsOfferedToBeLoweredNextTime() {
        // The meeting's start runs the capture preventer that the meeting screen enrolls in.
        CapturePreventerInitializer.initialize(false)
        val meeting = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = ApiProvider.meetingComponent().layoutRegistry().toolbarPageController()

        click("Reactions")
        assertTrue(toolbar.pages.value.single() is ReactionMenu)
        click("Raise hand")
        assertEquals(emptyList<Any>(), toolbar.pages.value)

        click("Reactions")
        click("Lower hand")
        assertEquals(emptyList<Any>(), toolbar.pages.value)
        assertTrue(labelled("Lower hand").isEmpty())
        meeting.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

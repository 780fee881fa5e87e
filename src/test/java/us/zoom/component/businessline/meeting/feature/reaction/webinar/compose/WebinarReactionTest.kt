/*
 * Checks that opening the main meeting activity registers one more conference status listener
 * belonging to the webinar reaction director. Listeners are counted by their class's enclosing
 * class, so only classes declared inside the director count. The count is compared before and
 * after launch.
 */
package us.zoom.component.businessline.meeting.feature.reaction.webinar.compose

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.component.businessline.meeting.feature.reaction.webinar.director.ZmWebinarReactionDirector
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class WebinarReactionTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    // The engine's listeners that a reaction director registered.
    private fun directorSinks(): Int {
        var count = 0
        ZmMeetingSDKMgr.sinkRegistry().confStatusListeners().forEach {
            // A listener written as an anonymous or inner class of the director has the director
            // as its enclosing class.
            if (it.javaClass.enclosingClass == ZmWebinarReactionDirector::class.java) count++
        }
        return count
    }

    @Test
    fun theMeetingScreenListensForAWebinarsReactions() {
        // The capture preventer is initialized before the activity is built.
        CapturePreventerInitializer.initialize(false)
        // Counting before launch keeps the check valid even if earlier tests left director
        // listeners registered.
        val before = directorSinks()
        val meeting = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, directorSinks())
        // Closing destroys the activity, and idling runs its teardown.
        meeting.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/*
 * Checks the controller's encryption label state across its two timers. The remaining time shows,
 * and stopping it clears the label. The connected timer, once its preference is on, survives a
 * stop of the remaining timer, and only release clears it.
 */
package us.zoom.component.businessline.meeting.feature.meeting_status.common

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.MeetingTimerState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingStatusControllerImplTest {
    @Test
    fun theRemainingTimeShowsOnTheLabelAndOnlyStoppingItClearsIt() {
        val controller = MeetingStatusControllerImpl()
        val looper = shadowOf(Looper.getMainLooper())
        controller.initialize()
        // Each call is followed by idling the main looper, so any posted state update lands before
        // the assertion.
        looper.idle()

        controller.updateRemainingTimer("04:59")
        looper.idle()
        // The remaining timer carries its time text, and its third field is true.
        assertEquals(MeetingTimerState(true, "04:59", true), controller.encryptionLabelState.value)
        controller.stopRemainingTimer()
        looper.idle()
        assertNull(controller.encryptionLabelState.value)

        // The same preference key that the settings page's toggle writes turns the connected timer
        // on.
        PreferenceUtil.saveBooleanValue("show_timer_enabled", true)
        controller.refreshMeetingConnectedTimer()
        looper.idle()
        // The connected timer starts at 00:00, and its third field is false, unlike the remaining
        // timer's.
        assertEquals(MeetingTimerState(true, "00:00", false), controller.encryptionLabelState.value)
        controller.stopRemainingTimer()
        looper.idle()
        // Stopping the remaining timer leaves the connected timer's state in place.
        assertEquals("00:00", (controller.encryptionLabelState.value as MeetingTimerState).time)
        controller.release()
        // release clears the label at once, with no looper idle in between.
        assertNull(controller.encryptionLabelState.value)
    }
}

package testsupport

import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer

/**
 * Opens the meeting screen as the meeting's start does (it runs the capture preventer that the screen enrolls in) and lets
 * the main looper run. The test closes it (close(), then idle) at its end.
 */
fun openMeetingScreen(): ActivityController<ZmMainMeetingActivity> {
    CapturePreventerInitializer.initialize(false)
    return Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
}

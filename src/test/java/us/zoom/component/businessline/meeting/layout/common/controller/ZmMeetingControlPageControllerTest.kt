/*
 * A Robolectric test toggles ZmMeetingControlPageController's panel through custom events and
 * advances the main looper's clock to check the auto-hide timeout. While the user interacts, the
 * panel stays visible past six seconds. After the interaction ends, it is still visible at four
 * seconds and hidden by six.
 */
package us.zoom.component.businessline.meeting.layout.common.controller

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.MeetingSdk

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmMeetingControlPageControllerTest {
    @Test
    fun theToggledControlPanelHidesAfterItsTimeoutUnlessTheUserInteracts() {
        val eventBus = ZmMeetingEventBus()
        val controller = ZmMeetingControlPageController(MeetingSdk(), eventBus, ApplicationProvider.getApplicationContext())
        // activate() runs before the first event, and the looper is idled so the controller is
        // collecting when events arrive.
        controller.activate()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        fun send(event: CustomEvent) {
            eventBus.emitCustomEventInScope(kotlinx.coroutines.MainScope(), event)
            looper.idle()
        }

        // The panel starts visible, so the first toggle hides it and the second shows it again.
        send(CustomEvent.ToggleControlPanel)
        assertFalse(controller.state.value.isVisible)
        send(CustomEvent.ToggleControlPanel)
        assertTrue(controller.state.value.isVisible)

        send(CustomEvent.ControlPanelInteraction(isInteracting = true))
        // Six seconds pass with an interaction ongoing, and the panel stays visible.
        looper.idleFor(Duration.ofSeconds(6))
        assertTrue(controller.state.value.isVisible)

        send(CustomEvent.ControlPanelInteraction(isInteracting = false))
        // The panel is still shown four seconds after the interaction ends. At six seconds it is
        // hidden, so the timeout lies between four and six seconds.
        looper.idleFor(Duration.ofSeconds(4))
        assertTrue(controller.state.value.isVisible)
        looper.idleFor(Duration.ofSeconds(2))
        assertFalse(controller.state.value.isVisible)
    }
}

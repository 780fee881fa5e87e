/*
 * A Robolectric test feeds dialog events through ZmMeetingAlertPageController's event bus and
 * reads the top dialog from its state. Dialogs stack with at most one per kind. A repeated show of
 * a kind keeps the existing dialog, a new kind goes on top, and dismissing a kind reveals the one
 * below. The two singleton events also change what is on top.
 */
package us.zoom.component.businessline.meeting.layout.common.controller

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent.Action
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.proguard.HostNameDialog
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.RequesterNameDialog
import us.zoom.proguard.TitleDescriptionDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmMeetingAlertPageControllerTest {
    @Test
    fun dialogsStackOnePerKindAndTheNewestShows() {
        val eventBus = ZmMeetingEventBus()
        val controller = ZmMeetingAlertPageController(MeetingSdk(), eventBus, ApplicationProvider.getApplicationContext())
        val scope = MainScope()
        // Both listeners start on the same scope before any event, and the looper is idled so
        // their collectors are running before the first send.
        controller.listenToDialogEvents(scope)
        controller.listenToTranscriptDialogEvents(scope)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // Each send idles the looper, so the controller has handled the event before the state is
        // read.
        fun send(event: ZmMeetingDialogEvent) {
            eventBus.emitDialogEventInScope(scope, event)
            looper.idle()
        }
        fun top() = controller.state.value.dialogContent

        send(ZmMeetingDialogEvent.TitleDescriptionEvent(Action.SHOW, "Recording", "This meeting is recorded"))
        assertTrue(top() is TitleDescriptionDialog)
        send(ZmMeetingDialogEvent.HostNameEvent(Action.SHOW, "Ann"))
        val hostDialog = top()
        assertTrue(hostDialog is HostNameDialog)
        send(ZmMeetingDialogEvent.HostNameEvent(Action.SHOW, "Bo"))
        // The identity check shows that the second host-name show left the first host dialog in
        // place.
        assertTrue(top() === hostDialog)

        send(ZmMeetingDialogEvent.RequesterNameEvent(Action.SHOW, "Cy"))
        assertTrue(top() is RequesterNameDialog)
        // After SingletonEventV the requester dialog is no longer on top, and the host dialog
        // shows again.
        send(ZmMeetingDialogEvent.SingletonEventV)
        assertTrue(top() === hostDialog)

        send(ZmMeetingDialogEvent.HostNameEvent(Action.DISMISS, ""))
        // Dismissing the host-name kind reveals the title dialog shown first.
        assertTrue(top() is TitleDescriptionDialog)
        // Dismissing the dialog object itself empties the stack.
        top()!!.dismiss()
        assertNull(top())

        send(ZmMeetingDialogEvent.HostNameEvent(Action.SHOW_LATEST, "Dee"))
        send(ZmMeetingDialogEvent.SingletonEventT)
        // After SingletonEventT no dialog is on top, even though a latest host-name show came just
        // before it.
        assertNull(top())
    }
}

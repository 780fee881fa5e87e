/*
 * Drives the cloud recording menu through the CmrStatus answers that the controller reads. menu()
 * builds a new controller on every call, so each call reflects the current answers. With default
 * answers the menu is empty. With the host present, host requests allowed and privilege status 1,
 * the menu holds one disabled item. With privilege status 0 the item is the enabled host-record
 * request, and its click posts a RequestHostToRecordDialog event. The @After hook puts the default
 * answers back, so later tests do not inherit these ones.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.menu.cmr

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.proguard.CmrStatus
import us.zoom.proguard.MeetingSdk
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CMRMenuControllerTest {
    @After fun resetEngine() {
        CmrStatus.answers = CmrStatus.Answers()
    }

    @Test
    fun anAttendeeMayOnlyAskThePresentHostToRecordWhichOpensTheRequestDialog() {
        val scope = MainScope()
        val eventBus = ZmMeetingEventBus()
        val dialogs = mutableListOf<ZmMeetingDialogEvent>()
        eventBus.observeDialogEvents(scope) { dialogs += it }
        fun menu() = CMRMenuController(MeetingSdk(), eventBus, ApplicationProvider.getApplicationContext(), scope).menuItems.value

        // Default answers produce no menu items at all.
        assertTrue(menu().isEmpty())
        CmrStatus.answers = CmrStatus.Answers(hostInMeeting = true, requestHostAllowed = true, privilegeStatus = 1)
        // Privilege status 1 still lists the item but leaves it disabled.
        assertEquals(false, menu().single().enabled)

        CmrStatus.answers = CmrStatus.Answers(hostInMeeting = true, requestHostAllowed = true, privilegeStatus = 0)
        val item = menu().single()
        assertEquals(R.string.zm_menu_request_host_record_608902, item.labelResId)
        item.onClick()
        // Idling delivers the dialog event to the observer on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialogs.single() is ZmMeetingDialogEvent.RequestHostToRecordDialog)
        scope.cancel()
    }
}

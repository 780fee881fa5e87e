/*
 * Drives ZmJoinWaitingPromptBizHandler with a MeetingSdk and a ZmMeetingTipPageController that
 * share one ZmMeetingEventBus. The test sets the waiting-room list on the SDK and fires user
 * status callbacks. The handler then puts a single tip on the controller: the user's name for one
 * waiting user, a count for more than one, with "Admit" as its rejectText. It takes the tip away
 * once the waiting room is empty and onSilentModeChanged is called.
 */
package us.zoom.component.businessline.meeting.business.handler

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingTipPageController
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.TipModels
import us.zoom.proguard.UserInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmJoinWaitingPromptBizHandlerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val sdk = MeetingSdk()
    /**
     * The conference instance passed to every callback and waiting-room call.
     */
    private val main = ConfInstInfo(1)

    /**
     * Calls onUserStatusChanged on each registered user callback for user 7, with cmd as the
     * status command.
     */
    private fun usersJoin(cmd: Int = 2) = sdk.callbacks().userCallbacks().forEach {
        it.onUserStatusChanged(main, cmd, longArrayOf(7), longArrayOf(7), intArrayOf(0), booleanArrayOf(false))
    }

    @Test
    fun aWaitingUserShowsATipWithAdmitAndAnEmptyWaitingRoomRemovesIt() {
        val eventBus = ZmMeetingEventBus()
        // prepare runs before the handler starts, so the controller is ready for the tips the
        // handler posts.
        val tips = ZmMeetingTipPageController(eventBus, context).apply { prepare() }
        val handler = ZmJoinWaitingPromptBizHandler(context, MainScope(), sdk, eventBus)
        // startObserving has to come before the events, and stopObserving ends the test.
        handler.startObserving()

        sdk.confApi().userApi().waitingRoomApi().setWaitingUsers(main, listOf(UserInfo(7, "Ann")))
        usersJoin(cmd = 5)
        shadowOf(Looper.getMainLooper()).idle()
        // With cmd 5, a waiting user still produces no tip.
        assertTrue(tips.tips.value.isEmpty())

        usersJoin()
        shadowOf(Looper.getMainLooper()).idle()
        val tip = tips.tips.value.single() as TipModels.Tip
        assertEquals("Ann entered the waiting room", tip.text)
        // The tip's rejectText is "Admit".
        assertEquals("Admit", tip.rejectText)

        sdk.confApi().userApi().waitingRoomApi().setWaitingUsers(main, listOf(UserInfo(7, "Ann"), UserInfo(8, "Bo")))
        usersJoin()
        shadowOf(Looper.getMainLooper()).idle()
        // With two waiting users the single tip switches to a count instead of a name; no second
        // tip is added.
        assertEquals("2 people entered the waiting room", (tips.tips.value.single() as TipModels.Tip).text)

        sdk.confApi().userApi().waitingRoomApi().setWaitingUsers(main, emptyList())
        // The waiting room is empty, and this call removes the tip.
        handler.onSilentModeChanged(main, 7, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tips.tips.value.isEmpty())
        handler.stopObserving()
    }
}

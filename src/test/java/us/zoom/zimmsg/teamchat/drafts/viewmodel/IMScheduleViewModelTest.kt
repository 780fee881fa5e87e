/*
 * Drives IMScheduleViewModel over repositories that all read one in-memory ZoomMessenger. It
 * checks that scheduled messages sort by send time in both directions, and that cancelling a
 * schedule moves the message to drafts and off the scheduled list. The model's results arrive on
 * the main looper, so each step is followed by idle().
 */
package us.zoom.zimmsg.teamchat.drafts.viewmodel

import android.app.Application
import android.os.Looper
import com.belrozo.videobox.ptapp.ZMsgProtos
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.ScheduledMessageRepository
import us.zoom.proguard.SharedSpacesRepository
import us.zoom.zimmsg.teamchat.drafts.model.IMScheduleSortType
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMScheduleViewModelTest {

    @Test
    fun scheduledMessagesListInTheChosenSendOrderAndCancelGoesBackToDrafts() {
        val messenger = ZoomMessenger()
        val inst = object : IMessengerInst() {
            override fun getZoomMessenger() = messenger
        }
        // Times are a 300, b 100 and c 200: last-to-send orders them descending (a, c, b) and
        // first-to-send ascending (b, c, a).
        mapOf("a" to 300L, "b" to 100L, "c" to 200L).forEach { (id, time) ->
            messenger.draftMessageMgr!!.updateScheduledMessage(
                ZMsgProtos.DraftItemInfo.newBuilder().setDraftId(id).setSessionId("s").setScheduledTime(time).build())
        }
        val drafts = DraftsRepository(inst)
        val vm = IMScheduleViewModel(ScheduledMessageRepository(inst), drafts, ChatInfoRepository(inst), SharedSpacesRepository(inst))

        vm.setSortType(IMScheduleSortType.LastToSend)
        idle()
        assertEquals(listOf("a", "c", "b"), vm.messageList.value!!.map { it.draftId })

        vm.setSortType(IMScheduleSortType.FirstToSend)
        idle()
        assertEquals(listOf("b", "c", "a"), vm.messageList.value!!.map { it.draftId })

        // Cancelling b sets cancelled to true and puts b into the drafts repository, which shares
        // the same messenger.
        vm.cancelSchedule("b")
        idle()
        assertEquals(true, vm.cancelled.value)
        assertEquals(listOf("b"), drafts.getDrafts(null)!!.map { it.draftId })
        // After a reload the list keeps first-to-send order without b: c (200), then a (300).
        vm.loadScheduledMessages()
        idle()
        assertEquals(listOf("c", "a"), vm.messageList.value!!.map { it.draftId })
    }

    /**
     * Advances the main looper by three seconds so delayed work runs, not only work already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
}

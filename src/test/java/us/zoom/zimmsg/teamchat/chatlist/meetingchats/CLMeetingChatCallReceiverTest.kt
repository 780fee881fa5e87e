/*
 * Checks that CLMeetingChatCallReceiver turns meeting data change callbacks into a LiveData signal
 * carrying the callback's name, with two quick callbacks reaching the observer once.
 */
package us.zoom.zimmsg.teamchat.chatlist.meetingchats

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ChatListDataStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CLMeetingChatCallReceiverTest {

    @Test
    fun meetingDataChangesReachTheTabAsOneReloadRequest() {
        val receiver = CLMeetingChatCallReceiver(ChatListDataStore())
        val seen = mutableListOf<String>()
        // observeForever needs no lifecycle owner; the value starts null before any callback.
        receiver.meetingChanges.observeForever { seen += it }
        assertNull(receiver.meetingChanges.value)

        receiver.Notify_MeetingDataChanged()
        receiver.Notify_MeetingDataChanged()
        // Both notifications are made before the looper drains, and the observer is expected to
        // see a single "Notify_MeetingDataChanged".
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Notify_MeetingDataChanged"), seen)
    }
}

// Stands in for a missing part of the meeting SDK: the pre-meeting list's cache of the engine's calendar and meeting results. The engine's encoded results can't be read here, so each one reads as "nothing changed"; what the list keeps (its entries and the selected event) is held in memory.
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.ptapp.PTAppProtos

class MeetingListCache(private val context: Context) {
    private var meetingItems: List<MeetingItem> = emptyList()
    private var calendarItems: List<ActionCallbacks> = emptyList()
    private var selectedEvent: PTAppProtos.GoogCalendarEvent = PTAppProtos.GoogCalendarEvent.getDefaultInstance()

    // A calendar-events result: true when the entries changed.
    fun a(result: Int, maps: HashMap<String, HashMap<String, ByteArray>>): Boolean = false

    // A meeting item's data (an invitation reply): true when the entries changed.
    fun a(meetingItemProto: ByteArray): Boolean = false

    // A no-fixed-time meetings result: true when the calendar entries changed.
    fun a(result: Int, data: ByteArray): Boolean = false

    // A meeting life-cycle update: true when an entry changed.
    fun e(jsonResult: String): Boolean = false

    // An in-meeting users update: true when an entry changed.
    fun d(jsonResult: String): Boolean = false

    // The transfer list changed: true when an entry changed.
    fun b(transferMeetingItems: List<CrossBannerItem>): Boolean = false

    // The banner shows how many meetings can come here and how many lobbies are open.
    fun a(transferItems: List<CrossBannerItem>, lobbyItems: List<LobbyMeetingItem>): BannerConfig =
        BannerConfig(transferItems.size, lobbyItems.size)

    // The merged entries.
    fun g(): List<MeetingItem> = meetingItems

    // The calendar entries of the last no-fixed-time result, the merged calendar list and the entries handed to the home.
    fun k(): List<ActionCallbacks> = calendarItems
    fun m(): List<ActionCallbacks> = calendarItems
    fun n(): List<ActionCallbacks> = calendarItems

    // The times of the first and last loaded entries; 0 with none.
    fun i(): Long = meetingItems.minOfOrNull { it.timeInMs } ?: 0L
    fun j(): Long = meetingItems.maxOfOrNull { it.timeInMs } ?: 0L

    // Refreshes the "starts in" texts of upcoming entries; they are set when entries are made here, so nothing is due.
    fun a() {}

    // No invitation arrives from the engine.
    fun c(meetingNo: Long): String? = null

    fun b(meetingNo: Long, occurrenceTime: Long, originalMeetingNo: Long): InvitationInfo = InvitationInfo(meetingNo, occurrenceTime)

    fun a(event: PTAppProtos.GoogCalendarEvent) {
        selectedEvent = event
    }

    fun h(): PTAppProtos.GoogCalendarEvent = selectedEvent

    // Drops everything held.
    fun d() {
        meetingItems = emptyList()
        calendarItems = emptyList()
        selectedEvent = PTAppProtos.GoogCalendarEvent.getDefaultInstance()
    }
}

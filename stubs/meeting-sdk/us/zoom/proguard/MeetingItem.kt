// Stands in for a missing part of the meeting SDK: one entry of the pre-meeting list: a meeting (or calendar event) with its time, host, room and actions, and the day label it is shown under.
package us.zoom.proguard

import us.zoom.component.sdk.premeetingdef.MeetingLabelType

data class MeetingItem(
    val index: Int,
    val id: String,
    val topic: String,
    val meetingNo: Long,
    val originalMeetingNo: Long,
    val occurrenceTime: Long,
    val timeInMs: Long,
    val upcoming: UpcomingMeetingInfo,
    val host: HostInfo,
    val room: MeetingRoomInfo,
    val occurrence: OccurrenceInfo,
    val actions: ActionHolder,
    val extraText: String = "",
    val type: MeetingLabelType = MeetingLabelType.CUSTOM_DATE,
    val dateText: String = "",
    val label: String = "",
) {
    // The day label the entry is shown under.
    val meetingLabel: String get() = label
}

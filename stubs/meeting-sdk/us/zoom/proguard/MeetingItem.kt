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

    // The list shows each entry as a section under its day label, holding the entry as its one event.
    val labelType: MeetingLabelType get() = type
    val meetingLabelType: MeetingLabelType get() = type
    val originalMeetingLabel: String get() = dateText
    val events: List<ActionCallbacks> get() = listOf(ActionCallbacks(actions.aiCompanion?.isEnabled == true, this))
    val hasEvents: Boolean get() = events.isNotEmpty()

    // The parts of the entry's card.
    val title: String get() = topic
    val subtitle: UpcomingMeetingInfo get() = upcoming
    val statusInfo: HostInfo get() = host
    val hasExtraInfo: Boolean get() = room.roomName.isNotEmpty()
    val extraInfo: MeetingRoomInfo get() = room
    val detailInfo: MeetingListItemState
        get() = MeetingListItemState(isEmpty = actions.aiCompanion == null, aiCompanion = actions.aiCompanion?.isEnabled == true,
            label = actions.aiCompanion?.label.orEmpty())
    val footerInfo: OccurrenceInfo get() = occurrence
    val recordingSummary: ActionHolder get() = actions
}

// Stands in for a missing part of the meeting SDK: the entries of the pre-meeting list under one day label.
package us.zoom.proguard

import us.zoom.component.sdk.premeetingdef.MeetingLabelType

data class MeetingLabelGroup(
    val index: Int,
    val type: MeetingLabelType,
    val meetingListItems: List<MeetingItem> = emptyList(),
)

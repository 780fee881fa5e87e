// Stands in for a missing part of the meeting SDK: the invitation text of a meeting occurrence; empty when the engine has none.
package us.zoom.proguard

data class InvitationInfo(val meetingNo: Long = 0L, val occurrenceTime: Long = 0L, val invitation: String = "")

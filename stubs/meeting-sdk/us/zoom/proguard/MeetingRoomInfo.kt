// Stands in for a missing part of the meeting SDK: the room a pre-meeting list entry is held in.
package us.zoom.proguard

data class MeetingRoomInfo(val roomName: String) {
    fun roomName(): String = roomName
}

// Stands in for a missing part of the meeting SDK: the kind of the current meeting; without the engine it is a plain meeting.
package us.zoom.proguard

object MeetingTypeHelper {
    fun isWebinar(): Boolean = false
}

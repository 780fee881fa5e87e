// Stands in for a missing part of the meeting SDK: what a meeting screen asks of the meeting that hosts it.
package us.zoom.proguard

interface MeetingDependency {
    fun endMeeting()
}

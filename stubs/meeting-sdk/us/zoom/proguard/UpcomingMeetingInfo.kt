// Stands in for a missing part of the meeting SDK: when a pre-meeting list entry takes place, as shown.
package us.zoom.proguard

data class UpcomingMeetingInfo(val timeText: String, val upcomingText: String, val isRecurring: Boolean)

// Stands in for a missing part of the meeting SDK: when a pre-meeting list entry takes place, as shown.
package us.zoom.proguard

data class UpcomingMeetingInfo(val timeText: String, val upcomingText: String, @get:JvmName("getRecurring") val isRecurring: Boolean) {
    // The list's time line: the time, then how soon it starts.
    fun primaryText(): String = timeText
    fun secondaryText(): String = upcomingText
    fun secondaryCount(): Int = if (upcomingText.isNotEmpty()) 1 else 0
    fun isRecurring(): Boolean = isRecurring
}

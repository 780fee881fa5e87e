// Stands in for a missing part of the meeting SDK: the meeting's timer on its status label: the time it shows and whether that is the time remaining.
package us.zoom.proguard

data class MeetingTimerState(val isVisible: Boolean, val time: String, val isRemainingTime: Boolean) : MeetingStatusUiState() {
    fun isTimerShown(): Boolean = isRemainingTime
}

// Stands in for a missing part of the meeting SDK: what the reminders list shows: loading, or the loaded reminders.
package us.zoom.proguard

sealed class ReminderUiState {
    object Loading : ReminderUiState()

    class Loaded(private val items: List<ZmMessageItem>) : ReminderUiState() {
        fun items(): List<ZmMessageItem> = items
    }
}

// Stands in for a missing part of the meeting SDK: the reminders list's kinds of filter.
package us.zoom.zmsg.livedata

class RemindersLivedata {
    companion object {
        enum class ReminderFilterType { All, Upcoming, Past }
    }
}

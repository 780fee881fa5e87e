// Stands in for a missing part of the meeting SDK: the filters of the reminders list; their ordinals are the tab ids.
package us.zoom.zimmsg.teamchat.reminders.def

enum class IMReactiveReminderFilterType { All, Upcoming, Past }

// Stands in for a missing part of the meeting SDK: the screen that shows reminders, told when the list has loaded.
package us.zoom.proguard

interface IReminderHost {
    fun loadNotificationReminder()
}

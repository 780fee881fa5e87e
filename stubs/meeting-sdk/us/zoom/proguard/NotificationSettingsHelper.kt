// Stands in for a missing part of the meeting SDK: the chat notification settings that the messenger engine keeps; kept in memory here.
package us.zoom.proguard

object NotificationSettingsHelper {
    @JvmStatic var chatNotificationsEnabled = true
        private set
    @JvmStatic var notificationTimingAlways = true
        private set
    @JvmStatic var inMeetingMute = false
        private set

    @JvmStatic fun enableChatNotifications() { chatNotificationsEnabled = true }
    @JvmStatic fun setNotificationTimingAlways() { notificationTimingAlways = true }
    @JvmStatic fun setInMeetingMute(mute: Boolean) { inMeetingMute = mute }
}

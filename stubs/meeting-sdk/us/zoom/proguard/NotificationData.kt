// Stands in for a missing part of the meeting SDK: the texts of a chat notification.
package us.zoom.proguard

class NotificationData {
    class NotificationText(val title: String, val content: String)
}

// Stands in for a missing part of the meeting SDK: the key under which a notification's reply text comes back.
package us.zoom.proguard

object NotificationReplyHelper {
    @JvmStatic fun getReplyKey(): String = "key_text_reply"
}

// Stands in for a missing part of the meeting SDK: one message as its message lists show it.
package us.zoom.proguard

class ZmMessageItem(val sessionId: String, val messageId: String, val serverTime: Long, val message: CharSequence?)

// Stands in for a missing part of the meeting SDK: a reply written in a notification, sent while the app is offline.
package us.zoom.proguard

class OfflineMsgIQ(
    val senderId: String,
    val body: String,
    val targetSessionId: String,
    val replyMsgId: String?,
    val replyTime: Long,
    val replyName: String?,
    val clientMsgId: String,
    val extra: String?
)

// Stands in for a missing part of the meeting SDK: a reply sent through the messenger.
package us.zoom.proguard

class SendMessageParam(
    val text: String,
    val sessionId: String,
    val isPMCGroup: Boolean,
    val replyMessageId: String?,
    val replyTime: Long,
    val replyName: String?
)

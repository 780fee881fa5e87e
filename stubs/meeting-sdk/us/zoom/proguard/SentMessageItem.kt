// Stands in for a missing part of the meeting SDK: a message the user sent, as the recent-sent list shows it.
package us.zoom.proguard

data class SentMessageItem(
    val sessionId: String,
    val messageId: String,
    val messageTime: Long,
    val threadId: String?,
    val threadTime: Long,
    val text: String,
) {
    // Every entry of this list is a message row (type 1).
    fun type(): Int = 1
}

// Stands in for a missing part of the meeting SDK: a deep link into a chat: its session and message.
package us.zoom.proguard

class DeepLinkInfo(private val sessionId: String?, private val messageId: String?) {
    fun getSessionId(): String? = sessionId

    fun getMessageId(): String? = messageId
}

// Stands in for a missing part of the meeting SDK: the options of one kind of chat (team chat, meeting chat) that its screens read.
package us.zoom.proguard

interface IChatOption {
    // The options of a session and whether replies are on for a kind of session; both on unless a chat kind says otherwise.
    fun getSessionOptions(sessionId: String?, isGroup: Boolean): ChatSessionOptions = ChatSessionOptions(true)
    fun isReplyEnabled(sessionType: Int): Boolean = true
}

// Stands in for a missing part of the meeting SDK: one row of the chat list: a chat session.
package us.zoom.proguard

open class ChatListItem(val sessionId: String, val isGroup: Boolean) : FilterItem<String> {
    // Last activity of the session, the list's default order.
    var timestamp: Long = 0L
    var unreadCount: Int = 0
    var isApp: Boolean = false
    var isMeetingChat: Boolean = false

    fun sessionId(): String = sessionId

    override fun getKey(): String = sessionId

    override fun isUnchanged(): Boolean = false
}

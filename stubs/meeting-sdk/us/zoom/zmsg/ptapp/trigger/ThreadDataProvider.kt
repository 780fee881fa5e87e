// Stands in for a missing part of the meeting SDK: the engine's thread data (replies and reactions); without the engine no reaction request is accepted (empty request id).
package us.zoom.zmsg.ptapp.trigger

class ThreadDataProvider {
    fun getEmojiStrKey(emoji: String?): String = emoji.orEmpty()
    fun addEmojiForMessage(sessionId: String?, messageXmppId: String?, emojiKey: String?, payload: String?, customEmojiId: String?): String = ""
    fun removeEmojiForMessage(sessionId: String?, messageXmppId: String?, emojiKey: String?, payload: String?, customEmojiId: String?): String = ""
    // No engine: no message is held.
    fun getMessagePtr(sessionId: String?, messageTime: Long): Any? = null
}

// Stands in for a missing part of the meeting SDK: a chat session of the engine's messenger.
package us.zoom.zmsg.ptapp.jnibean

class ZoomChatSession(private val group: Boolean, val sessionId: String = "") {
    fun isGroup(): Boolean = group
    // Kotlin callers also read it as a property.
    val isGroup: Boolean @JvmName("isGroupValue") get() = group

    // The engine keeps no message here.
    fun getMessageById(messageId: String?): ZoomMessage? = null
    // The engine keeps no last message here.
    fun getLastMessage(fromCache: Boolean): ZoomMessage? = null
    // Pin requests go to the absent engine: no request id.
    fun topPinMessageWithMsgId(messageId: String?): String? = null
    fun unTopPinMessageWithMsgId(messageId: String?): String? = null
}

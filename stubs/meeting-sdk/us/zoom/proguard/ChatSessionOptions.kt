// Stands in for a missing part of the meeting SDK: the chat options of one session.
package us.zoom.proguard

class ChatSessionOptions(val isEditEnabled: Boolean, private val sendEnabled: Boolean = true) {
    fun canSend(): Boolean = sendEnabled
}

// Stands in for a missing part of the meeting SDK: what the chat-mail list tells its page besides a new state.
package us.zoom.zphone.zpbx.ui.chatmail

sealed class ChatMailEvent {
    object Default : ChatMailEvent()
    data class GroupsChanged(val groupIds: List<String>) : ChatMailEvent()
}

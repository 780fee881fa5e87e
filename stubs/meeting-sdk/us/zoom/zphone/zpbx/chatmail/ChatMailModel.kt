// Stands in for a missing part of the meeting SDK: the chat-mail list's model (groups, members, list states).
package us.zoom.zphone.zpbx.chatmail

import com.belrozo.videobox.ptapp.PhoneProtos

class ChatMailMember(val jid: String)

class ChatMailGroup(
    val groupId: String,
    var members: List<ChatMailMember> = emptyList(),
    val isRead: Boolean = true,
    val isFollowUp: Boolean = false,
) {
    val memberList: List<ChatMailMember> get() = members

    companion object {
        const val DRAFT_GROUP_ID = "draft"

        // The engine's group message carries no members here.
        @JvmStatic fun fromProto(proto: PhoneProtos.CmmChatMailGroupProto): ChatMailGroup = ChatMailGroup(proto.groupId)

        @JvmStatic fun createDraftGroup(): ChatMailGroup? = ChatMailGroup(DRAFT_GROUP_ID)
    }
}

sealed class ChatMailState {
    object Idle : ChatMailState()
    object Empty : ChatMailState()
    data class Loaded(val groups: List<ChatMailGroup>, val hasMore: Boolean) : ChatMailState()
}

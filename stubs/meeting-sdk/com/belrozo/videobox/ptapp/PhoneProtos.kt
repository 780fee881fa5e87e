// Stands in for a missing part of the meeting SDK: the phone engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class PhoneProtos private constructor() {
    // The SMS that a URL action opens; the engine that would fill it is absent, so it holds nothing.
    class CmmPBXUrlActionSMSParamProto private constructor() {
        companion object {
            @JvmStatic fun parseFrom(data: ByteArray?): CmmPBXUrlActionSMSParamProto = CmmPBXUrlActionSMSParamProto()
        }
    }

    // A chat-mail group as the engine stores it; nothing fills it here.
    class CmmChatMailGroupProto(val groupId: String = "")

    // A change to a chat-mail group; the builder keeps what the caller sets.
    class CmmChatMailGroupUpdateParam private constructor(b: Builder) {
        val groupId = b.groupId
        val deleteMembers = b.deleteMembers.toList()
        val isFollowUp = b.isFollowUp
        val isPrivate = b.isPrivate
        val isUnread = b.isUnread

        class Builder {
            var groupId: String = ""
            var isFollowUp: Boolean = false
            var isPrivate: Boolean = false
            var isUnread: Boolean = false
            internal val deleteMembers = mutableListOf<String>()
            fun addDeleteMembers(v: String) = apply { deleteMembers.add(v) }
            fun build() = CmmChatMailGroupUpdateParam(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
}

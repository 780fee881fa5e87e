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

    // A greeting file to upload to the call-handling library; the builder keeps what the caller sets.
    class CmmCallHandlingUploadFileLibraryParam private constructor(b: Builder) {
        val name = b.name
        val language = b.language
        val filePath = b.filePath
        val fileName = b.fileName
        val type = b.type
        val categoryList = b.categoryList.toList()

        // The engine that would read the bytes is absent, so nothing is encoded.
        fun toByteArray(): ByteArray = ByteArray(0)

        class Builder {
            internal var name = ""
            internal var language = ""
            internal var filePath = ""
            internal var fileName = ""
            internal var type = 0
            internal val categoryList = mutableListOf<String>()
            fun setName(v: String) = apply { name = v }
            fun setLanguage(v: String) = apply { language = v }
            fun setFilePath(v: String) = apply { filePath = v }
            fun setFileName(v: String) = apply { fileName = v }
            fun setType(v: Int) = apply { type = v }
            fun addCategoryList(v: String) = apply { categoryList.add(v) }
            fun build() = CmmCallHandlingUploadFileLibraryParam(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // A phone interaction for the engine's telemetry; the builder keeps what the caller sets.
    class PhoneInteractInfoProto private constructor(b: Builder) {
        val featureName = b.featureName
        val eventType = b.eventType
        val eventLocation = b.eventLocation
        val eventName = b.eventName
        val eventSource = b.eventSource

        class Builder {
            var featureName = 0
            var eventType = 0
            var eventLocation = 0
            var eventName = 0
            var eventSource = 0
            fun build() = PhoneInteractInfoProto(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // A greeting language the engine offers.
    class CmmPBXAudioLanguageProto(val name: String, val code: String)

    // The greeting languages the engine offers and the one in use.
    class CmmPBXAudioLanguageListProto(val supportLanguagesList: List<CmmPBXAudioLanguageProto>, val currentLanguage: String)
}

// Stands in for a missing part of the meeting SDK: the phone engine's messages that the present files read.
package com.belrozo.videobox.ptapp

import com.google.protobuf.CodedInputStream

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
    // A network diagnostic's result as the engine sends it: session, round trip, packet loss, error code.
    class CmmMediaNetworkDiagnosticToolParamProto(
        val sessionId: String = "", val rtt: Int = 0, val packetLostRate: Float = 0f, val errorCode: Int = 0
    ) {
        companion object {
            @JvmStatic fun parseFrom(data: ByteArray): CmmMediaNetworkDiagnosticToolParamProto {
                var r = CmmMediaNetworkDiagnosticToolParamProto()
                readFields(data) { field, input ->
                    when (field) {
                        1 -> r = CmmMediaNetworkDiagnosticToolParamProto(input.readString(), r.rtt, r.packetLostRate, r.errorCode)
                        2 -> r = CmmMediaNetworkDiagnosticToolParamProto(r.sessionId, input.readInt32(), r.packetLostRate, r.errorCode)
                        3 -> r = CmmMediaNetworkDiagnosticToolParamProto(r.sessionId, r.rtt, input.readFloat(), r.errorCode)
                        4 -> r = CmmMediaNetworkDiagnosticToolParamProto(r.sessionId, r.rtt, r.packetLostRate, input.readInt32())
                        else -> return@readFields false
                    }
                    true
                }
                return r
            }
        }
    }

    // The SIP registration's outcome: status, response code, message and detail.
    class CmmSIPCallRegResultProto(
        val regStatus: Int = 0, val respCode: Int = 0, val respMessage: String = "", val respDetail: String = ""
    ) {
        companion object {
            @JvmStatic fun parseFrom(data: ByteArray): CmmSIPCallRegResultProto {
                var r = CmmSIPCallRegResultProto()
                readFields(data) { field, input ->
                    when (field) {
                        1 -> r = CmmSIPCallRegResultProto(input.readInt32(), r.respCode, r.respMessage, r.respDetail)
                        2 -> r = CmmSIPCallRegResultProto(r.regStatus, input.readInt32(), r.respMessage, r.respDetail)
                        3 -> r = CmmSIPCallRegResultProto(r.regStatus, r.respCode, input.readString(), r.respDetail)
                        4 -> r = CmmSIPCallRegResultProto(r.regStatus, r.respCode, r.respMessage, input.readString())
                        else -> return@readFields false
                    }
                    true
                }
                return r
            }
        }
    }

    // A call's indicators: quality, HD, encryption and post-quantum E2E flags, and mode.
    class CmmIndicatorStatus(
        private val callQuality: Float = 0f, private val hasHdFlag: Boolean = false, private val hasEncryptFlag: Boolean = false,
        private val hasPqE2EFlag: Boolean = false, private val callMode: Int = 0
    ) {
        fun getCallQuality() = callQuality
        fun getHasHdFlag() = hasHdFlag
        fun getHasEncryptFlag() = hasEncryptFlag
        fun getHasPqE2EFlag() = hasPqE2EFlag
        fun getCallMode() = callMode

        companion object {
            @JvmStatic fun parseFrom(data: ByteArray): CmmIndicatorStatus? {
                val v = arrayOf<Any>(0f, false, false, false, 0)
                readFields(data) { field, input ->
                    when (field) {
                        1 -> v[0] = input.readFloat()
                        in 2..4 -> v[field - 1] = input.readBool()
                        5 -> v[4] = input.readInt32()
                        else -> return@readFields false
                    }
                    true
                }
                return CmmIndicatorStatus(v[0] as Float, v[1] as Boolean, v[2] as Boolean, v[3] as Boolean, v[4] as Int)
            }
        }
    }

    companion object {
        // Walks a message's wire format; a field that [read] does not take is skipped. Malformed bytes throw
        // com.google.protobuf.InvalidProtocolBufferException.
        private inline fun readFields(data: ByteArray, read: (Int, CodedInputStream) -> Boolean) {
            val input = CodedInputStream.newInstance(data)
            while (true) {
                val tag = input.readTag()
                if (tag == 0) return
                if (!read(tag ushr 3, input)) input.skipField(tag)
            }
        }
    }
    // The phone message messages the SMS compose box reads.
    class PBXExtension(val jid: String = "")
    class PBXMessageContact(val phoneNumber: String = "")
    class PBXMessageSession(val id: String = "", val boss: PBXExtension? = null, val contactsList: List<PBXMessageContact> = emptyList())
    class PBXMessageFile(val fileId: String = "", val fileName: String = "", val fileSize: Long = 0, val localPath: String = "", val contentType: String = "")
    class PBXSmsScheduleMessage(
        val scheduleId: String = "",
        val sessionId: String = "",
        val text: String = "",
        val fromNumber: String = "",
        val toNumbersList: List<String> = emptyList(),
        val attachmentsList: List<PBXMessageFile> = emptyList(),
        val sendTime: Long = 0,
    )
}

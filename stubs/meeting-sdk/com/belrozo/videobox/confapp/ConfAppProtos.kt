// Stands in for a missing part of the meeting SDK: the meeting engine's messages that the present files build or read.
package com.belrozo.videobox.confapp

import com.google.protobuf.InvalidProtocolBufferException

class ConfAppProtos private constructor() {

    // A closed-caption message.
    class CCMessage private constructor(
        @get:JvmName("id") val id: String,
        val source: Long,
        val speakerId: Long,
        val content: String,
        val time: Long,
        private val errCode: Int,
        val language: Int = -1,
        val audioLanguage: Int = -1,
    ) {
        fun getId(): String = id
        fun getErrCode(): Int = errCode

        class Builder {
            private var id = ""
            private var source = 0L
            private var speakerId = 0L
            private var content = ""
            private var time = 0L
            fun setId(id: String?) = apply { this.id = id ?: "" }
            fun setSource(source: Long) = apply { this.source = source }
            fun setSpeakerId(speakerId: Long) = apply { this.speakerId = speakerId }
            fun setContent(content: String?) = apply { this.content = content ?: "" }
            fun setTime(time: Long) = apply { this.time = time }
            fun build() = CCMessage(id, source, speakerId, content, time, 0)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // A disclaimer that the meeting shows before it goes on.
    class DisclaimerPrivacy

    // The reminder that the meeting is being recorded.
    class RecordingReminderInfo

    // The proctoring (all screens) mode that a host sets for the meeting.
    class CmmProctoringModeContext private constructor(val enabled: Boolean, val sharePermission: Int) {
        fun toByteArray(): ByteArray = byteArrayOf(if (enabled) 1 else 0, sharePermission.toByte())

        class Builder {
            private var enabled = false
            private var sharePermission = 0

            fun setEnabled(value: Boolean) = apply { enabled = value }
            fun setSharePermission(value: Int) = apply { sharePermission = value }
            fun build() = CmmProctoringModeContext(enabled, sharePermission)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The engine's AI Companion notice: what the AI apps of the meeting do. Its bytes are the engine's; none arrive here,
    // so any bytes given are not a notice.
    class AICompanionNotice private constructor() {
        val description = ""
        val linkUrl = ""
        val linkText = ""
        val aICompanionItemsList: List<AICompanionItem> = emptyList()

        class AICompanionItem(val id: Long, val title: String, val learnMoreUrl: String, val servicesList: List<String>)

        companion object {
            @JvmStatic fun parseFrom(bytes: ByteArray): AICompanionNotice =
                throw com.google.protobuf.InvalidProtocolBufferException("no AI Companion notice format without the engine")
        }
    }
    // Why the button that asks the host to stop the transcript can't be pressed.
    enum class AskStopTranscriptButtonNotClickableReason {
        ASK_STOP_TRANSCRIPT_BUTTON_CLICKABLE,
        ASK_STOP_TRANSCRIPT_BUTTON_NOT_CLICKABLE_NO_HOST_IN_MEETING,
        ASK_STOP_TRANSCRIPT_BUTTON_NOT_CLICKABLE_NO_SUPPORTED_HOST_IN_MEETING,
    }

    // The docs messages of the engine. No engine sends them here: each parses to its empty message,
    // and data the engine never sent (null) is refused as the protocol-buffer library would.
    class DocsPermission private constructor() {
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(data: ByteArray?): DocsPermission = DocsPermission().also { checkData(data) }
        }
    }

    class DocsWebViewResizeInfo private constructor() {
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(data: ByteArray?): DocsWebViewResizeInfo = DocsWebViewResizeInfo().also { checkData(data) }
        }
    }

    class DocsMessageInfo private constructor() {
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(data: ByteArray?): DocsMessageInfo = DocsMessageInfo().also { checkData(data) }
        }
    }

    class DocsRequestErrorInfo private constructor(val statusCode: Int) {
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(data: ByteArray?): DocsRequestErrorInfo = DocsRequestErrorInfo(0).also { checkData(data) }
        }
    }

    class ShareError private constructor(val errorType: Int, val errorReason: Int) {
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(data: ByteArray?): ShareError = ShareError(0, 0).also { checkData(data) }
        }
    }

    // Why a participant cannot ask the host to start (or change) the AI Companion.
    enum class AskButtonNotClickableReason {
        ASK_BUTTON_CLICKABLE,
        ASK_BUTTON_NOT_CLICKABLE_NO_HOST_IN_MEETING,
        ASK_BUTTON_NOT_CLICKABLE_NO_SUPPORTED_HOST_IN_MEETING,
        ASK_BUTTON_NOT_CLICKABLE_REQUEST_NOT_ALLOWED,
        ASK_BUTTON_NOT_CLICKABLE_RESTRICTED_BY_EXTERNAL_PARTICIPANT,
        ASK_BUTTON_NOT_CLICKABLE_RESTRICTED_BY_EXTERNAL_EXTERNAL,
    }

    // A prompt of the AI Companion panels: its title, text and learn-more link.
    class MeetingPromptItem(val title: String = "", val content: String = "", val learnMoreUrl: String = "")

    // A toast the engine asks the meeting to show.
    class ZmZpnsToastProto(val title: String = "", val description: String = "")

    // What the AI Companion start panel shows for this user; the engine builds it.
    class AICompanionPageInfo(
        private val hostCohost: Boolean = false,
        private val promptItem: MeetingPromptItem? = null,
        private val startBtnVisible: Boolean = false,
        private val askBtnVisible: Boolean = false,
        private val askBtnClickable: Boolean = false,
        private val askReason: AskButtonNotClickableReason = AskButtonNotClickableReason.ASK_BUTTON_CLICKABLE,
        private val learnMorePrompt: MeetingPromptItem = MeetingPromptItem(),
        private val queryVisible: Boolean = false,
        private val queryClickable: Boolean = false,
        private val summaryVisible: Boolean = false,
        private val summaryClickable: Boolean = false,
        private val newTranscriptStarted: Boolean = false,
        private val newTranscriptCheckedByDefault: Boolean = false,
        private val newTranscriptVisible: Boolean = false,
        private val newTranscriptClickable: Boolean = false,
    ) {
        fun getIsHostCohost() = hostCohost
        fun getPromptItem() = promptItem
        fun getIsStartAiCompanionBtnVisible() = startBtnVisible
        fun getIsAskHostToStartBtnVisible() = askBtnVisible
        fun getIsAskHostToStartBtnClickable() = askBtnClickable
        fun getAskButtonNotClickableReason() = askReason
        fun getMobileAicStartPanelLearnMorePrompt() = learnMorePrompt
        fun getIsQueryVisible() = queryVisible
        fun getIsQueryClickable() = queryClickable
        fun getIsSummaryVisible() = summaryVisible
        fun getIsSummaryClickable() = summaryClickable
        fun getIsNewTranscriptStarted() = newTranscriptStarted
        fun getIsNewTranscriptCheckedByDefault() = newTranscriptCheckedByDefault
        fun getIsNewTranscriptVisible() = newTranscriptVisible
        fun getIsNewTranscriptClickable() = newTranscriptClickable
    }

    // The audio and video state of the join preview, as the engine reports it.
    class AVPreviewStatus(
        val voipAvailable: Boolean = false,
        val phoneAvailable: Boolean = false,
        val audioSelectionAvailable: Boolean = false,
        val audioChoiceType: Int = 0,
        val audioEnable: Boolean = false,
        val audioOn: Boolean = false,
        val audioDisableReason: Long = 0,
        val videoEnable: Boolean = false,
        val videoOn: Boolean = false,
        val videoDisableReason: Long = 0,
    )

    // The engine's participant-list messages: a user's key, a list node's key (its group and user) and what the list
    // shows of a user.
    class UuiConfUserKeyProto(
        val userType: Int = 0,
        val confInstType: Int = 0,
        val roomID: Long = 0,
        val userID: Long = 0,
        val strID0: String = "",
        val strID1: String = "",
    )

    class UuiPListNodeKeyProto(val groupType: Int = 0, val userKey: UuiConfUserKeyProto = UuiConfUserKeyProto())

    class UuiPListUserDisplayDataProto(
        val name: String? = null,
        val avatarType: Int = 0,
        val avatarPath: String? = null,
        val isAudioOn: Boolean = false,
        val isVideoOn: Boolean = false,
        val iconsList: List<Int>? = null,
        val emojiUnicode: String? = null,
        val nvfType: Int? = null,
        val skintone: Int = 0,
        val isLeavingSilentMode: Boolean = false,
        val isMyself: Boolean = false,
    )

    // A disclaimer that an app attached to the meeting asks participants to accept; the engine holds its wire format.
    class CmmDisclaimerInfo(
        val disclaimerId: String,
        val isCustomDisclaiemr: Boolean,
        val gwFeatureType: Int,
        val appId: String,
        val title: String,
        val description: String,
        val agreeText: String,
        val leaveText: String,
        val excludeOperatorId: String,
    ) {
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(data: ByteArray?): CmmDisclaimerInfo =
                throw InvalidProtocolBufferException("no disclaimer format without the engine")
        }
    }
}

@Throws(InvalidProtocolBufferException::class)
private fun checkData(data: ByteArray?) {
    if (data == null) throw InvalidProtocolBufferException("no message data")
}

// Stands in for a missing part of the meeting SDK: the messenger engine's messages that the present files build.
package com.belrozo.videobox.ptapp

/**
 * Holds the messenger engine's messages as plain objects with builders: each builder keeps the
 * values set on it, and build() copies them into read-only fields, with lists copied so later
 * builder calls do not change a built message; newBuilder(from) and toBuilder() copy a built
 * message back into a builder.
 */
class ZMsgProtos private constructor() {
    // The engine that would read or write the bytes is absent: nothing is encoded, and bytes parse to an empty message.

    class FontStyle private constructor(val itemList: List<FontStyleItem>) {
        fun toByteArray(): ByteArray = ByteArray(0)

        class Builder {
            private val items = mutableListOf<FontStyleItem>()
            fun addAllItem(v: Iterable<FontStyleItem>) = apply { items.addAll(v) }
            fun build() = FontStyle(items.toList())
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
            @JvmStatic fun parseFrom(bytes: ByteArray?): FontStyle = Builder().build()
        }
    }

    class zImageSize private constructor(val cx: Int, val cy: Int) {
        class Builder {
            private var cx = 0
            private var cy = 0
            fun setCx(v: Int) = apply { cx = v }
            fun setCy(v: Int) = apply { cy = v }
            fun build() = zImageSize(cx, cy)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // One styled run or attachment of a message: its kind (type bits), place and file.
    class FontStyleItem private constructor(b: Builder) {
        val type: Long = b.type
        val startpos: Int = b.startpos
        val endpos: Int = b.endpos
        val filePath: String = b.filePath
        val fileId: String = b.fileId
        val fileSize: Long = b.fileSize
        val imageSize: zImageSize? = b.imageSize
        val version: Long = b.version
        val reserve1: String = b.reserve1

        class Builder {
            internal var type = 0L
            internal var startpos = 0
            internal var endpos = 0
            internal var filePath = ""
            internal var fileId = ""
            internal var fileSize = 0L
            internal var imageSize: zImageSize? = null
            internal var version = 0L
            internal var reserve1 = ""
            fun setType(v: Long) = apply { type = v }
            fun setStartpos(v: Int) = apply { startpos = v }
            fun setEndpos(v: Int) = apply { endpos = v }
            fun setFilePath(v: String) = apply { filePath = v }
            fun setFileId(v: String) = apply { fileId = v }
            fun setFileSize(v: Long) = apply { fileSize = v }
            fun setImageSize(v: zImageSize) = apply { imageSize = v }
            fun setVersion(v: Long) = apply { version = v }
            fun setReserve1(v: String) = apply { reserve1 = v }
            fun build() = FontStyleItem(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
            @JvmStatic fun newBuilder(from: FontStyleItem) = Builder().setType(from.type).setStartpos(from.startpos)
                .setEndpos(from.endpos).setFilePath(from.filePath).setFileId(from.fileId).setFileSize(from.fileSize)
                .setVersion(from.version).setReserve1(from.reserve1).also { b -> from.imageSize?.let { b.setImageSize(it) } }
        }
    }

    // The engine's record of a message handed to the composer; the builder keeps what the caller sets.
    class MessageInput private constructor(val text: String) {
        class Builder {
            private var text = ""
            fun setText(v: String) = apply { text = v }
            fun build() = MessageInput(text)
        }
    }

    // The typed pieces of a message being composed (text, mentions, attachments).
    class MsgInputs(val text: String = "", val isScreenShot: Boolean = false)

    // A saved draft or scheduled message.
    class DraftItemInfo private constructor(b: Builder) {
        val draftId: String = b.draftId
        val sessionId: String = b.sessionId
        val threadId: String = b.threadId
        val draft: String = b.draft
        val offset: FontStyle = b.offset
        val msgInputs: MsgInputs? = b.msgInputs
        val lastEditingTime: Long = b.lastEditingTime
        val errorCode: Int = b.errorCode
        val isLegacyDraft: Boolean = b.isLegacyDraft
        val threadServerTime: Long = b.threadServerTime
        val scheduledTime: Long = b.scheduledTime
        val activeDraft: Boolean = b.activeDraft

        fun toBuilder() = newBuilder(this)
        fun toByteArray(): ByteArray = ByteArray(0)

        class Builder {
            internal var draftId = ""
            internal var sessionId = ""
            internal var threadId = ""
            internal var draft = ""
            internal var offset = FontStyle.newBuilder().build()
            internal var msgInputs: MsgInputs? = null
            internal var lastEditingTime = 0L
            internal var errorCode = 0
            internal var isLegacyDraft = false
            internal var threadServerTime = 0L
            internal var scheduledTime = 0L
            internal var activeDraft = false
            fun setDraftId(v: String) = apply { draftId = v }
            fun setSessionId(v: String) = apply { sessionId = v }
            fun setThreadId(v: String) = apply { threadId = v }
            fun setDraft(v: String) = apply { draft = v }
            fun setOffset(v: FontStyle) = apply { offset = v }
            fun setMsgInputs(v: MsgInputs) = apply { msgInputs = v }
            fun setLastEditingTime(v: Long) = apply { lastEditingTime = v }
            fun setErrorCode(v: Int) = apply { errorCode = v }
            fun setIsLegacyDraft(v: Boolean) = apply { isLegacyDraft = v }
            fun setThreadServerTime(v: Long) = apply { threadServerTime = v }
            fun setScheduledTime(v: Long) = apply { scheduledTime = v }
            fun setActiveDraft(v: Boolean) = apply { activeDraft = v }
            fun build() = DraftItemInfo(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
            @JvmStatic fun newBuilder(from: DraftItemInfo) = Builder().setDraftId(from.draftId).setSessionId(from.sessionId)
                .setThreadId(from.threadId).setDraft(from.draft).setOffset(from.offset).setLastEditingTime(from.lastEditingTime)
                .setErrorCode(from.errorCode).setIsLegacyDraft(from.isLegacyDraft)
                .setThreadServerTime(from.threadServerTime).setScheduledTime(from.scheduledTime).setActiveDraft(from.activeDraft).also { b -> from.msgInputs?.let { b.setMsgInputs(it) } }
            @JvmStatic fun parseFrom(bytes: ByteArray?): DraftItemInfo = Builder().build()
        }
    }

    // What the engine says happened to a draft (draftCallbackType: cleared, reloaded, ...).
    class DraftCallbackInfo(val draftId: String, val draftCallbackType: Int)

    class AtInfoList(val atInfoItemList: List<AtInfoItem> = emptyList())

    // What the compose box of a chat app holds; the builder keeps what the caller sets.
    class ChatAppComposeContext private constructor(b: Builder) {
        val content = b.content
        val compose = b.compose
        val selectedCompose = b.selectedCompose

        // The engine that would read the bytes is absent, so nothing is encoded.
        fun toByteArray(): ByteArray = ByteArray(0)

        class Builder {
            internal var content = ""
            internal var compose = ""
            internal var selectedCompose = ""
            // The font styles and mention lists set below are kept only in these maps, under the
            // keys "compose", "content" and "selected"; build() does not pass them on, so a built
            // context carries none of them, unlike the public message, whose setters keep what
            // they are given.
            private var fontStyles = mutableMapOf<String, FontStyle>()
            private var atInfoLists = mutableMapOf<String, AtInfoList>()
            fun setContent(v: String) = apply { content = v }
            fun setCompose(v: String) = apply { compose = v }
            fun setSelectedCompose(v: String) = apply { selectedCompose = v }
            fun setComposeFontStyle(v: FontStyle) = apply { fontStyles["compose"] = v }
            fun setContentFontStyle(v: FontStyle) = apply { fontStyles["content"] = v }
            fun setSelectedComposeFontStyle(v: FontStyle) = apply { fontStyles["selected"] = v }
            fun setComposeAtInfoList(v: AtInfoList) = apply { atInfoLists["compose"] = v }
            fun setContentAtInfoList(v: AtInfoList) = apply { atInfoLists["content"] = v }
            fun setSelectedComposeAtInfoList(v: AtInfoList) = apply { atInfoLists["selected"] = v }
            fun build() = ChatAppComposeContext(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The meeting chat's team-chat messages.
    class PMCOpenTeamChatRespResult
    class PMCTeamChatUpdatedInfo
    class PMCCheckInTeamChatRespResult(private val groupId: String = "", private val isBelongTo: Boolean = false, private val canSeeHistory: Boolean = false) {
        fun getGroupId(): String = groupId
        fun getIsBelongTo(): Boolean = isBelongTo
        fun getCanSeeHistory(): Boolean = canSeeHistory
    }

    class PMCCheckInTeamChatReqParam private constructor(val myAccountId: String, val groupId: String) {
        class Builder {
            private var myAccountId = ""
            private var groupId = ""
            fun setMyAccountId(v: String) = apply { myAccountId = v }
            fun setGroupId(v: String) = apply { groupId = v }
            fun build() = PMCCheckInTeamChatReqParam(myAccountId, groupId)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // One mention in a message: who (jid), where (start and end positions) and of what kind (type).
    class AtInfoItem private constructor(val jid: String, val positionStart: Int, val positionEnd: Int, val type: Int) {
        class Builder {
            private var jid = ""
            private var positionStart = 0
            private var positionEnd = 0
            private var type = 0
            fun setJid(v: String?) = apply { jid = v ?: "" }
            fun setPositionStart(v: Int) = apply { positionStart = v }
            fun setPositionEnd(v: Int) = apply { positionEnd = v }
            fun setType(v: Int) = apply { type = v }
            fun build() = AtInfoItem(jid, positionStart, positionEnd, type)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The thread a reply belongs to: its id, server time and owner.
    class CommentInfo private constructor(val thrId: String, val thrTime: Long, val thrOwnerJid: String) {
        class Builder {
            private var thrId = ""
            private var thrTime = 0L
            private var thrOwnerJid = ""
            fun setThrId(v: String?) = apply { thrId = v ?: "" }
            fun setThrTime(v: Long) = apply { thrTime = v }
            fun setThrOwnerJid(v: String?) = apply { thrOwnerJid = v ?: "" }
            fun build() = CommentInfo(thrId, thrTime, thrOwnerJid)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // A file shared from a cloud storage in place of an upload.
    class FileIntegrationShareInfo private constructor(val thirdFileStorage: Boolean, val type: Int, val fileSize: Int, val fileName: String) {
        class Builder {
            private var thirdFileStorage = false
            private var type = 0
            private var fileSize = 0
            private var fileName = ""
            fun setThirdFileStorage(v: Boolean) = apply { thirdFileStorage = v }
            fun setType(v: Int) = apply { type = v }
            fun setFileSize(v: Int) = apply { fileSize = v }
            fun setFileName(v: String?) = apply { fileName = v ?: "" }
            fun build() = FileIntegrationShareInfo(thirdFileStorage, type, fileSize, fileName)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The width (x) and height (y) of a sent image's preview.
    class PreviewDimension private constructor(val x: Int, val y: Int) {
        class Builder {
            private var x = 0
            private var y = 0
            fun setX(v: Int) = apply { x = v }
            fun setY(v: Int) = apply { y = v }
            fun build() = PreviewDimension(x, y)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The engine's answer to a link-preview request.
    class zLinkInfoResult(val reqId: String = "", val url: String = "")

    // Where a chat app preview came from: unfurled from a link typed in the compose box, or not.
    class PreviewInCompose(@get:JvmName("getIsLinkUnfurlingInComposebox") val isLinkUnfurlingInComposebox: Boolean = false)

    // A chat app's card shown above the compose box before sending.
    class ChatAppMessagePreviewV2(val appId: String = "", val previewInCompose: PreviewInCompose = PreviewInCompose())
}

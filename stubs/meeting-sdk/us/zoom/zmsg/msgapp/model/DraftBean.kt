// Stands in for a missing part of the meeting SDK: a draft as the chat input shows it: its text, styles, attachments and spans.
package us.zoom.zmsg.msgapp.model

import com.belrozo.videobox.ptapp.ZMsgProtos

class DraftBean {
    // Read and set as draftId (draftV2) and through setDraftId (draftV1).
    var draftId: String? = null
        @JvmName("assignDraftId") set
    var label: String? = null
    var sessionId: String? = null
    var threadId: String? = null
    private var fontStyle: List<ZMsgProtos.FontStyleItem> = emptyList()
    private var spans: List<us.zoom.proguard.MentionRange>? = null

    fun setDraftId(id: String?) { draftId = id }
    fun getFontStyle(): List<ZMsgProtos.FontStyleItem> = fontStyle
    fun setFontStyle(items: List<ZMsgProtos.FontStyleItem>?) { fontStyle = items.orEmpty().toList() }
    // The commands, mentions and links marked in the label.
    fun getSpans(): List<us.zoom.proguard.MentionRange>? = spans
    fun setSpans(value: List<us.zoom.proguard.MentionRange>?) { spans = value }

    companion object {
        @JvmStatic
        fun buildDraftBean(info: ZMsgProtos.DraftItemInfo): DraftBean = DraftBean().apply {
            draftId = info.draftId
            label = info.draft
            sessionId = info.sessionId
            threadId = info.threadId
        }
    }
}

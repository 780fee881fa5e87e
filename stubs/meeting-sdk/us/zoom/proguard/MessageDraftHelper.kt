// Stands in for a missing part of the meeting SDK: the chat input's draft helper: it turns the typed text and picked files into a draft and stores it.
package us.zoom.proguard

import android.content.Context
import android.text.Editable
import com.belrozo.videobox.ptapp.ZMsgProtos

open class MessageDraftHelper {
    open class GiphyFile(private val path: String, private val giphyId: String) {
        fun getPath(): String = path
        fun getGiphyId(): String = giphyId
    }

    // The marked ranges of a saved draft; the engine's inputs carry no marks here, so there are none.
    fun buildSpans(msgInputs: ZMsgProtos.MsgInputs?, label: String?): List<MentionRange> = emptyList()

    fun buildMsgInputs(editable: CharSequence?, fontStyle: ZMsgProtos.FontStyle?, isScreenShot: Boolean): ZMsgProtos.MsgInputs =
        ZMsgProtos.MsgInputs(editable?.toString().orEmpty(), isScreenShot)

    // Builds the draft (text first, then one item per image and file) and stores it with the messenger's
    // draft store when there is one. E2E drafts are only built, never stored.
    fun saveDraft(
        draftId: String, sessionId: String, threadId: String?, threadServerTime: Long, editable: Editable,
        images: List<String>, files: List<String>, removedFiles: Set<String>, giphys: Map<String, out GiphyFile>,
        inst: IMessengerInst, context: Context, sessionDataPath: String?, isE2EChat: Boolean,
    ): ZMsgProtos.DraftItemInfo? {
        var pos = editable.length
        val items = mutableListOf<ZMsgProtos.FontStyleItem>()
        for (path in images + files) {
            if (path in removedFiles) continue
            val b = ZMsgProtos.FontStyleItem.newBuilder().setFilePath(path).setFileSize(FileCopier.getFileSize(path))
                .setStartpos(pos++).setEndpos(pos).setType(if (path in files) FontStyleUtils.TYPE_FILE else FontStyleUtils.getFileType(path))
            giphys[path]?.let { b.setFileId(it.getGiphyId()) }
            items.add(b.build())
        }
        val text = editable.toString().replace("\u200c", "")
        val draft = ZMsgProtos.DraftItemInfo.newBuilder().setDraftId(draftId).setSessionId(sessionId)
            .setThreadId(threadId.orEmpty()).setDraft(text).setOffset(ZMsgProtos.FontStyle.newBuilder().addAllItem(items).build())
            .setMsgInputs(buildMsgInputs(text, null, false)).setLastEditingTime(System.currentTimeMillis()).build()
        if (!isE2EChat) inst.zoomMessenger?.draftMessageMgr?.storeMessageDraftSync(draft, true)
        return draft
    }

    fun getFontStyleItems(inst: IMessengerInst, draftId: String?): List<ZMsgProtos.FontStyleItem>? =
        inst.zoomMessenger?.draftMessageMgr?.let { it.getMessageDraftSync(draftId) ?: it.getScheduledMessageSync(draftId) }?.offset?.itemList
}

// The first draft path's name for the same helper.
class DraftHelper : MessageDraftHelper() {
    class GiphyInfo(path: String, giphyId: String) : GiphyFile(path, giphyId)
}

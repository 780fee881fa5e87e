// Stands in for a missing part of the meeting SDK: the engine's draft store; it keeps the drafts and scheduled messages it is given in memory.
package us.zoom.zmsg.ptapp.mgr

import com.belrozo.videobox.ptapp.ZMsgProtos

class DraftMessageMgr {
    private val drafts = mutableMapOf<String, ZMsgProtos.DraftItemInfo>()
    private val scheduled = mutableMapOf<String, ZMsgProtos.DraftItemInfo>()

    // The engine answers these requests later through DraftMessageMgrUI; with no engine there is no request.
    fun getActiveDraft(sessionId: String?, threadId: String?): String? = null
    fun getScheduledMessage(messageId: String?): String? = null

    fun getMessageDraftsSync(sessionId: String?): List<ZMsgProtos.DraftItemInfo> =
        drafts.values.filter { sessionId == null || it.sessionId == sessionId }
    fun getScheduledMessagesSync(sessionId: String?): List<ZMsgProtos.DraftItemInfo> =
        scheduled.values.filter { sessionId == null || it.sessionId == sessionId }

    fun getMessageDraftSync(draftId: String?): ZMsgProtos.DraftItemInfo? = drafts[draftId]
    fun storeMessageDraftSync(draft: ZMsgProtos.DraftItemInfo, notify: Boolean): Boolean { drafts[draft.draftId] = draft; return true }
    fun storeMessageDraftLocalSync(draft: ZMsgProtos.DraftItemInfo): Boolean = storeMessageDraftSync(draft, false)
    fun eraseMessageDrafts(draftId: String?): Boolean = drafts.remove(draftId) != null

    fun getScheduledMessageSync(messageId: String?): ZMsgProtos.DraftItemInfo? = scheduled[messageId]
    fun updateScheduledMessage(message: ZMsgProtos.DraftItemInfo): Boolean { scheduled[message.draftId] = message; return true }
    fun deleteScheduledMessage(messageId: String?): Boolean = scheduled.remove(messageId) != null
}

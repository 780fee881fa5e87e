// Stands in for a missing part of the meeting SDK: the team chat's drafts, kept by the messenger's draft store.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.zimmsg.module.IMModule

class DraftsRepository(private val inst: IMessengerInst = IMModule.getInstance()) {
    private val editing = mutableSetOf<String>()
    private val mgr get() = inst.zoomMessenger?.draftMessageMgr

    fun getDrafts(sessionId: String?): List<DraftItem>? = mgr?.getMessageDraftsSync(sessionId)?.map { DraftItem.from(it) }

    fun countDrafts(sessionId: String?): Int = getDrafts(sessionId)?.size ?: 0

    fun getDraft(draftId: String): DraftItem? = getDraftInfo(draftId)?.let { DraftItem.from(it) }

    fun getDraftInfo(draftId: String?): ZMsgProtos.DraftItemInfo? = mgr?.getMessageDraftSync(draftId)

    fun setDraftEditing(draftId: String, editing: Boolean) {
        if (editing) this.editing.add(draftId) else this.editing.remove(draftId)
    }

    fun isDraftInUse(draftId: String): Boolean = draftId in editing

    fun setDraftActive(draftId: String, active: Boolean) {
        val info = getDraftInfo(draftId) ?: return
        mgr?.storeMessageDraftSync(ZMsgProtos.DraftItemInfo.newBuilder(info).setActiveDraft(active).build(), true)
    }

    fun hasSessionAccess(sessionId: String): Boolean = inst.zoomMessenger?.getSessionById(sessionId) != null

    fun hasThreadAccess(sessionId: String, threadId: String, threadServerTime: Long): Boolean =
        hasSessionAccess(sessionId) && threadId.isNotEmpty()

    fun deleteDraft(draftId: String?, sessionId: String?, threadId: String?) = mgr?.eraseMessageDrafts(draftId)

    fun deleteDrafts(drafts: List<DraftItem>) = drafts.forEach { mgr?.eraseMessageDrafts(it.draftId) }

    fun deleteAllDrafts() = getDrafts(null)?.let { deleteDrafts(it) }
}

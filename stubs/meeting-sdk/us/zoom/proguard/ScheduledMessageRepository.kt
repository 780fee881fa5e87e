// Stands in for a missing part of the meeting SDK: the team chat's scheduled messages, kept by the messenger's draft store.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.zimmsg.module.IMModule

class ScheduledMessageRepository(private val inst: IMessengerInst = IMModule.getInstance()) {
    private val mgr get() = inst.zoomMessenger?.draftMessageMgr

    fun getScheduledMessages(sessionId: String?): List<DraftItem>? =
        mgr?.getScheduledMessagesSync(sessionId)?.map { DraftItem.from(it) }

    fun getScheduledMessage(draftId: String): ZMsgProtos.DraftItemInfo? = mgr?.getScheduledMessageSync(draftId)

    fun updateScheduledMessage(message: ZMsgProtos.DraftItemInfo) = mgr?.updateScheduledMessage(message)

    // A cancelled message goes back to the drafts.
    fun cancelScheduledMessage(draftId: String) {
        val message = getScheduledMessage(draftId) ?: return
        mgr?.deleteScheduledMessage(draftId)
        mgr?.storeMessageDraftSync(ZMsgProtos.DraftItemInfo.newBuilder(message).setScheduledTime(0L).build(), true)
    }

    fun deleteScheduledMessage(draftId: String) = mgr?.deleteScheduledMessage(draftId)
}

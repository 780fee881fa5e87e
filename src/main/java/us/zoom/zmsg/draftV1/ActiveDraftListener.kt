/*
 * Waits for the draft manager's callback for one requested draft id and turns the returned
 * DraftItemInfo into a DraftBean for IMChatInputDraftViewModel. loadActiveDraft registers it.
 * Callbacks for other ids are ignored, and the listener removes itself on the first matching
 * callback.
 */
package us.zoom.zmsg.draftV1

import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.StringUtils
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.msgapp.model.DraftBean
import us.zoom.zmsg.ptapp.callback.DraftMessageMgrUI

internal class ActiveDraftListener(
    private val activeDraft: String,
    private val model: IMChatInputDraftViewModel
) : DraftMessageMgrUI.DraftMessageMgrUIListener() {

    override fun onGetMessageDraft(
        rId: String,
        result: ZMsgProtos.DraftItemInfo?
    ) {
        if (StringUtils.isSameString(activeDraft, rId).not()) {
            return
        }

        val uIListener = DraftMessageMgrUI.getInstance()
        // The listener is removed before the null check, so a null result also ends the wait and
        // leaves the model's ids unchanged.
        uIListener?.removeListener(this)

        if (result != null) {
            // Adopting the draft's own id and clearing scheduledMessageId puts the model in
            // ordinary-draft mode, so the save methods, which return early while
            // scheduledMessageId is set, write to this draft.
            model.messageDraftId = result.draftId
            model.scheduledMessageId = null
            val im = IMModule.getInstance()
            val draftBean = DraftBean.buildDraftBean(result)
            draftBean.setFontStyle(result.offset.itemList)
            draftBean.setDraftId(result.draftId)

            if (result.isLegacyDraft.not()) {
                draftBean.setSpans(im.getDraftHelper().buildSpans(result.msgInputs, draftBean.label))
            }

            model.getActiveDraftLiveData().postValue(draftBean)

            // The reset event is posted after the bean, and only when some item has type 8192.
            val fileNames = result.offset.itemList.filter {
                it.type == 8192L
            }

            if (fileNames.isNotEmpty()) {
                model.getDraftResetEvent().postValue(Unit)
            }
        }
    }
}

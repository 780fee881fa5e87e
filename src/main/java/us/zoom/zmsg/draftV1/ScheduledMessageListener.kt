/*
 * Turns the callback for one scheduled message into a DraftBean and puts IMChatInputDraftViewModel
 * into scheduled-message mode. loadScheduleMessage registers it with the id that
 * getScheduledMessage returned. Callbacks for other ids are ignored, and the listener removes
 * itself on the first match.
 */
package us.zoom.zmsg.draftV1

import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.StringUtils
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.msgapp.model.DraftBean
import us.zoom.zmsg.ptapp.callback.DraftMessageMgrUI

internal class ScheduledMessageListener(private val scheduledMessage: String
,private val model: IMChatInputDraftViewModel,
                                       private val scheduleMessageId: String
                                       ): DraftMessageMgrUI.DraftMessageMgrUIListener() {
    override fun onGetMessageDraft(
        rId: String,
        result: ZMsgProtos.DraftItemInfo?
    ) {
        // Matching uses the id returned by getScheduledMessage, while the model is given
        // scheduleMessageId, the id loadScheduleMessage was called with.
        if (StringUtils.isSameString(scheduledMessage, rId).not()) {
            return
        }

        DraftMessageMgrUI.getInstance()?.removeListener(this)
        if (result != null) {
            // Clearing messageDraftId and setting scheduledMessageId makes the ordinary save
            // methods return early. Later saves and attachment removals then go through the
            // scheduled-message path.
            model.messageDraftId = null
            model.scheduledMessageId = scheduleMessageId
            val im = IMModule.getInstance()
            val draftBean = DraftBean.buildDraftBean(result)
            draftBean.setFontStyle(result.offset.itemList)
            draftBean.setDraftId(result.draftId)

            if (result.isLegacyDraft.not()) {
                draftBean.setSpans(im.getDraftHelper().buildSpans(result.msgInputs, draftBean.label))
            }

            model.getScheduledDraftLiveData().postValue(draftBean)
            // As with active drafts, any item of type 8192 makes the model post the reset event
            // after the bean.
            val fileNames = result?.offset?.itemList?.filter {
                it.type == 8192L
            }
            if (fileNames?.isNotEmpty() == true) {
                model.getDraftResetEvent().postValue(Unit)
            }
        }
    }
}

/*
 * Removes one file from a stored draft. removeAttachment registers this listener with the active
 * draft's id. It waits for that draft's callback, removes itself on the first match, and writes
 * the draft back locally without the items for the file.
 */
package us.zoom.zmsg.draftV1

import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.StringUtils
import us.zoom.zmsg.ptapp.callback.DraftMessageMgrUI
import us.zoom.zmsg.ptapp.mgr.DraftMessageMgr

internal class RemoveAttachmentListener(private val activeDraft: String,
                                       private val mgr: DraftMessageMgr,
                                       private val fileName: String
): DraftMessageMgrUI.DraftMessageMgrUIListener() {

    override fun onGetMessageDraft(
        rId: String,
        result: ZMsgProtos.DraftItemInfo?
    ) {
        if (StringUtils.isSameString(activeDraft, rId).not()) {
            return
        }
        DraftMessageMgrUI.getInstance()?.removeListener(this)

        if (result == null) {
            return
        }

        // Every item whose path equals fileName is dropped, whatever its type.
        val newItemList = result.offset.itemList.filter {
            it.filePath != fileName
        }

        // The new offset holds only the kept items; other FontStyle fields of the old offset are
        // not copied.
        val newFontStyle = ZMsgProtos.FontStyle.newBuilder()
            .addAllItem(newItemList)
            .build()

        // The rest of the draft is kept and its edit time refreshed, and the result is written
        // with storeMessageDraftLocalSync only.
        val newDraft = result.toBuilder()
            .setOffset(newFontStyle)
            .setLastEditingTime(System.currentTimeMillis())
            .build()

        mgr.storeMessageDraftLocalSync(newDraft)
    }
}

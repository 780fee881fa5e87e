// Stands in for a missing part of the meeting SDK: the engine's draft callback hub; it keeps the listeners and passes on what it is told.
package us.zoom.zmsg.ptapp.callback

import com.belrozo.videobox.ptapp.ZMsgProtos

class DraftMessageMgrUI private constructor() {
    open class DraftMessageMgrUIListener {
        open fun onGetMessageDraft(rId: String, result: ZMsgProtos.DraftItemInfo?) {}
        open fun onSyncDraft(draftCallbackInfo: ZMsgProtos.DraftCallbackInfo?, sessionId: String?, threadId: String?) {}
    }

    private val listeners = mutableListOf<DraftMessageMgrUIListener>()
    fun addListener(l: DraftMessageMgrUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: DraftMessageMgrUIListener) { listeners.remove(l) }

    fun OnSyncDraft(info: ZMsgProtos.DraftCallbackInfo?, sessionId: String?, threadId: String?) =
        listeners.toList().forEach { it.onSyncDraft(info, sessionId, threadId) }

    companion object {
        private val instance = DraftMessageMgrUI()
        @JvmStatic fun getInstance(): DraftMessageMgrUI? = instance
    }
}

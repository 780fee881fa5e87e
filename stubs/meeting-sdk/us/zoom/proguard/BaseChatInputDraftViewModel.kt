// Stands in for a missing part of the meeting SDK: the chat input's draft view-model base.
package us.zoom.proguard

import android.content.Context
import android.text.Editable
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.zmsg.msgapp.model.DraftBean

// The two draft view models name the same things differently (draftV1 / draftV2); each overrides one
// name of every pair below, and the other name answers the same.
abstract class BaseChatInputDraftViewModel : ViewModel() {
    abstract fun getSessionId(): String?
    abstract fun getThreadId(): String?
    abstract fun getThreadServerTime(): Long
    abstract fun loadActiveDraft(sessionId: String, threadId: String?, threadServerTime: Long)
    abstract fun loadScheduleMessage(scheduleMessageId: String)
    abstract fun removeAttachment(sessionId: String, threadId: String?, fileName: String)
    abstract fun clearDraft()
    abstract fun saveCloudDraft(
        editable: Editable, selectedImages: List<SelectedFileItem>, selectedFiles: List<SelectedFileItem>,
        context: Context, sessionDataPath: String?, isE2EChat: Boolean,
    )

    open fun getMessageDraftId(): String? = getDraftId()
    open fun getDraftId(): String? = getMessageDraftId()
    open fun getScheduledMessageId(): String? = getScheduleMessageId()
    open fun getScheduleMessageId(): String? = getScheduledMessageId()
    open fun getActiveDraftLiveData(): MutableLiveEvent<DraftBean> = getDraftLiveData()
    open fun getDraftLiveData(): MutableLiveEvent<DraftBean> = getActiveDraftLiveData()
    open fun getScheduledDraftLiveData(): MutableLiveEvent<DraftBean> = getScheduleLiveData()
    open fun getScheduleLiveData(): MutableLiveEvent<DraftBean> = getScheduledDraftLiveData()
    // Posted when the loaded draft holds attachments the input must reset for.
    open fun getDraftResetEvent(): MutableLiveEvent<Unit> = getClearedLiveData()
    open fun getClearedLiveData(): MutableLiveEvent<Unit> = getDraftResetEvent()
    // Posted when the draft or scheduled message was cleared.
    open fun getDraftClearedEvent(): MutableLiveEvent<Unit> = getScheduleClearedLiveData()
    open fun getScheduleClearedLiveData(): MutableLiveEvent<Unit> = getDraftClearedEvent()
    open fun getFontStyleItems(): List<ZMsgProtos.FontStyleItem>? = getDraftAttachments()
    open fun getDraftAttachments(): List<ZMsgProtos.FontStyleItem>? = getFontStyleItems()
    open fun saveMessageDraft(editable: Editable, context: Context, isE2EChat: Boolean): Unit = saveDraftNow(editable, context, isE2EChat)
    open fun saveDraftNow(editable: Editable, context: Context, isE2EChat: Boolean): Unit = saveMessageDraft(editable, context, isE2EChat)
    open fun saveScheduleMessage(
        editable: Editable, selectedImages: List<SelectedFileItem>, selectedFiles: List<SelectedFileItem>,
        context: Context, sessionDataPath: String?, isE2EChat: Boolean,
    ): Unit = saveScheduleDraft(editable, selectedImages, selectedFiles, context, sessionDataPath, isE2EChat)
    open fun saveScheduleDraft(
        editable: Editable, selectedImages: List<SelectedFileItem>, selectedFiles: List<SelectedFileItem>,
        context: Context, sessionDataPath: String?, isE2EChat: Boolean,
    ): Unit = saveScheduleMessage(editable, selectedImages, selectedFiles, context, sessionDataPath, isE2EChat)
}

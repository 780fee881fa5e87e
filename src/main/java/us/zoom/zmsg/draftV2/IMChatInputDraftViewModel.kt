/*
 * Keeps the chat input box's draft, or a scheduled message that is being edited, in step between
 * the UI, a native draft engine reached through a JNI handle, and the messenger's draft manager.
 * Load requests go to native code, which answers through the kept callbacks; those parse a
 * DraftItemInfo proto, build a DraftBean and post it to the draft or schedule event stream. The
 * fields draftId and scheduleMessageId set the mode: while a scheduled message is loaded, the
 * draft save paths return early, and attachment removals are queued instead of sent to native
 * code. Saves run on viewModelScope coroutines and write through the draft manager.
 */
package us.zoom.zmsg.draftV2

import android.content.Context
import android.text.Editable
import androidx.annotation.Keep
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo
import com.belrozo.videobox.ptapp.ZMsgProtos.FontStyle
import com.belrozo.videobox.ptapp.ZMsgProtos.FontStyleItem
import java.util.UUID
import kotlinx.coroutines.launch
import us.zoom.proguard.BaseChatInputDraftViewModel
import us.zoom.proguard.MutableLiveEvent
import us.zoom.proguard.FontStyleUtils
import us.zoom.proguard.FileCopier
import us.zoom.proguard.MessageDraftHelper
import us.zoom.proguard.ImageUtils
import us.zoom.proguard.SelectedFileItem
import us.zoom.proguard.SelectedFileUtils
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.msgapp.model.DraftBean
import us.zoom.zmsg.ptapp.mgr.DraftMessageMgr

/**
 * Every native call first checks that nativeHandle is not zero, so calls made after onCleared are
 * skipped.
 */
class IMChatInputDraftViewModel : BaseChatInputDraftViewModel() {

    /**
     * Set only by loadActiveDraft; the save paths return early while it is null.
     */
    private var sessionId: String? = null
    private var threadId: String? = null
    private var threadServerTime: Long = 0
    /**
     * Null until native code reports a draft or a save creates a UUID; it is reset to null when a
     * schedule loads, the draft is cleared or its content is erased.
     */
    private var draftId: String? = null
    /**
     * Set by onNativeScheduleMessageLoaded rather than by loadScheduleMessage, so it is only
     * non-null after native code has answered.
     */
    private var scheduleMessageId: String? = null

    private val draftLiveData = MutableLiveEvent<DraftBean>()
    private val scheduleLiveData = MutableLiveEvent<DraftBean>()
    private val clearedLiveData = MutableLiveEvent<Unit>()
    private val scheduleClearedLiveData = MutableLiveEvent<Unit>()
    /**
     * Attachment names removed while a scheduled message is edited, which saveScheduleDraft leaves
     * out of the rewritten message.
     */
    private val removedFileNames = mutableSetOf<String>()

    /**
     * Created with the view model and set to zero by onCleared once released.
     */
    private var nativeHandle: Long = nativeInit()

    // -----------------------------------------------------------------------
    // Native methods
    // -----------------------------------------------------------------------

    private external fun nativeInit(): Long
    private external fun nativeUninit(handle: Long)
    private external fun nativeLoadActiveDraft(handle: Long, sessionId: String, threadId: String, threadServerTime: Long)
    private external fun nativeLoadScheduleMessage(handle: Long, scheduleMessageId: String)
    private external fun nativeRemoveAttachment(handle: Long, fileName: String)
    private external fun nativeSetDraftId(handle: Long, draftId: String)
    private external fun nativeGetDraftAttachments(handle: Long): ByteArray?
    private external fun nativeWipeAfterSending(handle: Long)

    // -----------------------------------------------------------------------
    // Kept callback methods (called from native code via JNI)
    // -----------------------------------------------------------------------

    @Keep
    fun onNativeActiveDraftLoaded(protoBytes: ByteArray?, newDraftId: String?) {
        // The ids switch to draft mode before the payload is checked, so an empty or missing
        // payload still ends schedule mode.
        draftId = newDraftId
        scheduleMessageId = null
        // An empty payload posts nothing, and a payload that fails to parse is dropped without
        // notice.
        if (protoBytes == null || protoBytes.isEmpty()) return

        val draftItemInfo = try {
            DraftItemInfo.parseFrom(protoBytes)
        } catch (e: Exception) {
            return
        }
        applyDraftItemInfo(draftItemInfo, draftLiveData)
    }

    @Keep
    fun onNativeScheduleMessageLoaded(protoBytes: ByteArray?, newScheduleMessageId: String?) {
        // Mirror of the draft callback: the draft id is dropped so the draft save paths stay off
        // while this message is edited.
        draftId = null
        this.scheduleMessageId = newScheduleMessageId
        if (protoBytes == null || protoBytes.isEmpty()) return

        val draftItemInfo = try {
            DraftItemInfo.parseFrom(protoBytes)
        } catch (e: Exception) {
            return
        }
        applyDraftItemInfo(draftItemInfo, scheduleLiveData)
    }

    @Keep
    fun onNativeScheduleChanged(newScheduleMessageId: String?) {
        // Acts only when the reported id is non-empty and equals the current draftId.
        if (!newScheduleMessageId.isNullOrEmpty() &&
            newScheduleMessageId == draftId
        ) {
            onNativeDraftCleared()
        }
    }

    @Keep
    fun onNativeDraftCleared() {
        // Forgetting the id makes the next save with content create a new UUID.
        draftId = null
        getScheduleClearedLiveData().postValue(Unit)
    }

    @Keep
    fun onNativeScheduleCleared() {
        scheduleMessageId = null
        getScheduleClearedLiveData().postValue(Unit)
    }

    @Keep
    fun onNativeDraftReloaded(protoBytes: ByteArray?) {
        // Queued removals are discarded only when a non-empty payload arrives, and before parsing,
        // so they are gone even if parsing then fails.
        if (protoBytes == null || protoBytes.isEmpty()) return

        removedFileNames.clear()
        val draftItemInfo = try {
            DraftItemInfo.parseFrom(protoBytes)
        } catch (e: Exception) {
            return
        }
        applyDraftItemInfo(draftItemInfo, draftLiveData)
    }

    @Keep
    fun onNativeScheduleReloaded(protoBytes: ByteArray?) {
        if (protoBytes == null || protoBytes.isEmpty()) return

        removedFileNames.clear()
        val draftItemInfo = try {
            DraftItemInfo.parseFrom(protoBytes)
        } catch (e: Exception) {
            return
        }
        applyDraftItemInfo(draftItemInfo, scheduleLiveData)
    }

    // -----------------------------------------------------------------------
    // Private helper
    // -----------------------------------------------------------------------

    private fun applyDraftItemInfo(
        draftItemInfo: DraftItemInfo,
        liveData: MutableLiveEvent<DraftBean>
    ) {
        // Turns one parsed proto into a DraftBean posted to the given stream, then posts a
        // separate signal when any offset item has type 8192.
        val module = IMModule.getInstance()
        val draftBean = DraftBean.buildDraftBean(draftItemInfo)
        draftBean.setFontStyle(draftItemInfo.offset.itemList)
        draftBean.draftId = draftItemInfo.draftId
        // Spans are rebuilt from msgInputs only for non-legacy drafts; legacy drafts keep just the
        // font style from the offset items.
        if (!draftItemInfo.isLegacyDraft) {
            draftBean.setSpans(
                module.getMessageDraftHelper().buildSpans(draftItemInfo.msgInputs, draftBean.label)
            )
        }
        liveData.postValue(draftBean)

        val items = draftItemInfo.offset.itemList
        if (items.isNotEmpty() &&
            items.any { it.type == 8192L }
        ) {
            getClearedLiveData().postValue(Unit)
        }
    }

    override fun getSessionId(): String? = sessionId

    override fun getThreadId(): String? = threadId

    override fun getThreadServerTime(): Long = threadServerTime

    override fun getDraftId(): String? = draftId

    override fun getScheduleMessageId(): String? = scheduleMessageId

    override fun getDraftLiveData(): MutableLiveEvent<DraftBean> = draftLiveData

    override fun getScheduleLiveData(): MutableLiveEvent<DraftBean> = scheduleLiveData

    override fun getClearedLiveData(): MutableLiveEvent<Unit> = clearedLiveData

    override fun getScheduleClearedLiveData(): MutableLiveEvent<Unit> = scheduleClearedLiveData

    /**
     * The handle is zeroed after release so a second call does not release it twice and later
     * guarded calls become no-ops.
     */
    override fun onCleared() {
        super.onCleared()
        if (nativeHandle != 0L) {
            nativeUninit(nativeHandle)
            nativeHandle = 0L
        }
    }

    /**
     * draftId is reset before the native load so a save made before the callback arrives does not
     * reuse the previous conversation's id.
     */
    override fun loadActiveDraft(sessionId: String, threadId: String?, threadServerTime: Long) {
        this.sessionId = sessionId
        this.threadId = threadId
        this.threadServerTime = threadServerTime
        draftId = null
        removedFileNames.clear()
        if (nativeHandle != 0L) {
            // A null thread id is passed to native code as an empty string.
            nativeLoadActiveDraft(nativeHandle, sessionId, threadId ?: "", threadServerTime)
        }
    }

    override fun loadScheduleMessage(scheduleMessageId: String) {
        removedFileNames.clear()
        if (nativeHandle != 0L) {
            nativeLoadScheduleMessage(nativeHandle, scheduleMessageId)
        }
    }

    /**
     * Native state is wiped first, then both ids are dropped, so the next save with content gets a
     * fresh UUID.
     */
    override fun clearDraft() {
        removedFileNames.clear()
        if (nativeHandle != 0L) {
            nativeWipeAfterSending(nativeHandle)
        }
        scheduleMessageId = null
        draftId = null
    }

    override fun removeAttachment(sessionId: String, threadId: String?, fileName: String) {
        // In schedule mode the removal is only queued and takes effect at the next
        // saveScheduleDraft.
        if (scheduleMessageId != null) {
            removedFileNames.add(fileName)
        } else if (nativeHandle != 0L) {
            nativeRemoveAttachment(nativeHandle, fileName)
        }
    }

    /**
     * Returns null when the handle is released, when native code returns nothing, or when the
     * bytes do not parse.
     */
    override fun getDraftAttachments(): List<FontStyleItem>? {
        if (nativeHandle == 0L) return null
        val bytes = nativeGetDraftAttachments(nativeHandle) ?: return null
        return try {
            FontStyle.parseFrom(bytes).itemList
        } catch (e: Exception) {
            null
        }
    }

    override fun saveDraftNow(editable: Editable, context: Context, isE2EChat: Boolean) {
        val currentDraftId = draftId
        // Saves only when a draft already exists or there is text; an empty box with no draft
        // writes nothing.
        if (currentDraftId != null || editable.isNotEmpty()) {
            if (scheduleMessageId != null) return
            val sid = sessionId ?: return
            val module = IMModule.getInstance()
            // A new UUID is stored here and handed to native code before saving, so later saves
            // and native callbacks use the same id.
            val resolvedDraftId = getDraftId() ?: run {
                val newId = UUID.randomUUID().toString()
                draftId = newId
                if (nativeHandle != 0L) nativeSetDraftId(nativeHandle, newId)
                newId
            }
            // This path saves text only; attachment lists, the set and the giphy map are passed
            // empty.
            module.getMessageDraftHelper().saveDraft(
                resolvedDraftId,
                sid,
                getThreadId(),
                getThreadServerTime(),
                editable,
                emptyList(),
                emptyList(),
                emptySet(),
                HashMap<String, MessageDraftHelper.GiphyFile>(),
                module,
                context,
                "",
                isE2EChat
            )
        }
    }

    override fun saveCloudDraft(
        editable: Editable,
        selectedImages: List<SelectedFileItem>,
        selectedFiles: List<SelectedFileItem>,
        context: Context,
        sessionDataPath: String?,
        isE2EChat: Boolean
    ) {
        // Runs in a coroutine, so the ids and removal set are read when it runs, not when it was
        // called.
        viewModelScope.launch {
            if (scheduleMessageId != null) return@launch

            // A draft id is created only when there is something to store: text, an image or a
            // file.
            if (draftId == null &&
                (!editable.isEmpty() || selectedImages.isNotEmpty() || selectedFiles.isNotEmpty())
            ) {
                draftId = UUID.randomUUID().toString()
                if (nativeHandle != 0L) nativeSetDraftId(nativeHandle, draftId!!)
            }

            val currentDraftId = draftId ?: return@launch

            val currentSessionId = sessionId ?: return@launch
            val module = IMModule.getInstance()
            val messenger = module.zoomMessenger ?: return@launch
            val draftMessageMgr: DraftMessageMgr = messenger.draftMessageMgr ?: return@launch

            // The stored copy is read so attachments already in it are not added a second time.
            val old = draftMessageMgr.getMessageDraftSync(currentDraftId)

            // File paths of attachment items already stored in the draft
            val legacyImagePathList = old?.offset?.itemList
                ?.filter {
                    it.type >= 1048576L &&
                        it.type <= 549755813888L
                }
                ?.map { it.filePath }

            // Drops selections whose path is already stored; for example stored /a.png with
            // selected /a.png and /b.gif keeps only /b.gif.
            val filteredImageList = selectedImages.filter { legacyImagePathList?.contains(it.getPath()) != true }
            val filterFileList = selectedFiles.filter { legacyImagePathList?.contains(it.getPath()) != true }

            val giphyFileRepos = HashMap<String, MessageDraftHelper.GiphyFile>()
            selectedImages.forEach { item ->
                val filePath = item.getPath() ?: run { return@forEach }
                val giphyId = item.getGiphyId()
                if (filePath.contains("giphy") && !giphyId.isNullOrEmpty()) {
                    giphyFileRepos[filePath] = MessageDraftHelper.GiphyFile(filePath, giphyId)
                }
            }

            // Stored attachments count as content, so a draft whose text was deleted but still has
            // a saved image is kept, not erased.
            val hasLegacyItems = !legacyImagePathList.isNullOrEmpty()
            val hasNewImages = filteredImageList.isNotEmpty()
            val hasNewFiles = filterFileList.isNotEmpty()
            val hasEditableContent = editable.isNotEmpty()

            if (hasLegacyItems || hasNewImages || hasNewFiles || hasEditableContent) {
                // If saveDraft returns null, the stored draft is read back and used instead.
                val newItemInfo = module.getMessageDraftHelper().saveDraft(
                    currentDraftId,
                    currentSessionId,
                    getThreadId(),
                    getThreadServerTime(),
                    editable,
                    SelectedFileUtils.convert(filteredImageList),
                    SelectedFileUtils.convert(filterFileList),
                    emptySet(),
                    giphyFileRepos,
                    module,
                    context,
                    sessionDataPath,
                    isE2EChat
                ) ?: draftMessageMgr.getMessageDraftSync(currentDraftId)
                // For E2E chats the result is not passed to storeMessageDraftSync.
                if (newItemInfo != null && !isE2EChat) {
                    module.zoomMessenger?.draftMessageMgr?.storeMessageDraftSync(newItemInfo, false)
                }
            } else {
                // The id goes with the erased draft, so the next save with content makes a new UUID.
                draftId = null
                draftMessageMgr.eraseMessageDrafts(currentDraftId)
            }
        }
    }

    companion object {
        private const val TAG = "DraftV2:ChatInputDraftVM"
    }

    override fun saveScheduleDraft(
        editable: Editable,
        selectedImages: List<SelectedFileItem>,
        selectedFiles: List<SelectedFileItem>,
        context: Context,
        sessionDataPath: String?,
        isE2EChat: Boolean
    ) {
        // Rebuilds the stored scheduled message from the current text, kept stored attachments,
        // and newly selected images and files, then updates it, or deletes it when nothing is
        // left.
        viewModelScope.launch {
            val module = IMModule.getInstance()
            val messenger = module.zoomMessenger ?: return@launch
            val draftMessageMgr: DraftMessageMgr = messenger.draftMessageMgr ?: return@launch

            // The id is taken and the field cleared before any further work, so a second call in a
            // row finds no id and returns.
            val currentScheduleMessageId = getScheduleMessageId() ?: return@launch
            scheduleMessageId = null

            // If no stored message is found, the id stays cleared and nothing is written.
            val itemInfo = draftMessageMgr.getScheduledMessageSync(currentScheduleMessageId) ?: run { return@launch }

            // File paths of attachment items already stored in the scheduled message
            val legacyImagePathList = itemInfo.offset
                ?.itemList
                ?.filter {
                    it.type >= 1048576L &&
                        it.type <= 549755813888L
                }
                ?.map { it.filePath }

            // A snapshot is taken and the set emptied, so removals made while this coroutine runs
            // wait for the next save.
            val removedFileNamesCopy = removedFileNames.toSet()
            removedFileNames.clear()

            val filteredImages = selectedImages.filter { legacyImagePathList?.contains(it.getPath()) != true }
            val filteredFiles = selectedFiles.filter { legacyImagePathList?.contains(it.getPath()) != true }

            // Each attachment takes one position after the text. With 5 characters, two kept items
            // get 5 to 6 and 6 to 7, a new image gets 7 to 8 and a file gets 8 to 9.
            var startPos = editable.length
            val fontStyleItemList = ArrayList<FontStyleItem>()

            // Giphy items of the stored message: file path to file id
            val oldPathToFileId = itemInfo.offset
                ?.itemList
                ?.filter { it.type == 67108864L && !it.fileId.isNullOrEmpty() }
                ?.associate { it.filePath to it.fileId }
                .orEmpty()

            // Keeps only stored items with a type from 1048576 to 549755813888 whose path is not a
            // name queued by removeAttachment. Kept items get new positions,
            // and giphy items get fresh giphy JSON.
            itemInfo.offset?.itemList?.forEach { item ->
                if (item.type < 1048576L ||
                    item.type > 549755813888L ||
                    item.filePath in removedFileNamesCopy
                ) return@forEach

                // The copy keeps all other fields of the stored item; only the positions and, for
                // type 67108864, reserve1 change.
                val builder = FontStyleItem.newBuilder(item)
                    .setStartpos(startPos++)
                    .setEndpos(startPos)
                if (item.type == 67108864L && !item.fileId.isNullOrEmpty()) {
                    // A null JSON result is stored as an empty string.
                    val js = messenger.giphyInfo2JsonString(item.fileId) ?: ""
                    builder.setReserve1(js)
                }
                fontStyleItemList.add(builder.build())
            }

            val giphyFileRepos = HashMap<String, MessageDraftHelper.GiphyFile>()
            selectedImages.forEach { item ->
                val filePath = item.getPath() ?: run { return@forEach }
                val giphyId = item.getGiphyId()
                if (filePath.contains("giphy") && !giphyId.isNullOrEmpty()) {
                    giphyFileRepos[filePath] = MessageDraftHelper.GiphyFile(filePath, giphyId)
                }
            }

            // The same font style version is given to every new image and file item.
            val version = messenger.fontStyleVersion

            filteredImages.forEach { item ->
                val filePath = item.getPath() ?: run { return@forEach }
                // The item type comes from the file path, so only paths typed 67108864 get the
                // giphy id and JSON below.
                val itemType = FontStyleUtils.getFileType(filePath)
                val wh = ImageUtils.getImageSize(filePath)
                val builder = FontStyleItem.newBuilder()
                    .setFilePath(filePath)
                    .setFileSize(FileCopier.getFileSize(filePath))
                    .setImageSize(ZMsgProtos.zImageSize.newBuilder().setCx(wh[0]).setCy(wh[1]).build())
                    .setVersion(version)
                    .setStartpos(startPos++)
                    .setEndpos(startPos)
                    .setType(itemType)
                if (itemType == 67108864L) {
                    // The id from the current selection wins; else the id recorded for the same
                    // path in the stored message is used.
                    val msgfileId = giphyFileRepos[filePath]?.getGiphyId() ?: oldPathToFileId[filePath]
                    if (!msgfileId.isNullOrEmpty()) {
                        builder.setFileId(msgfileId)
                        val js = messenger.giphyInfo2JsonString(msgfileId) ?: ""
                        builder.setReserve1(js)
                    }
                }
                fontStyleItemList.add(builder.build())
            }

            // Every selected non-image file is stored with type 33554432, whatever its extension.
            filteredFiles.forEach { item ->
                val filePath = item.getPath() ?: run { return@forEach }
                fontStyleItemList.add(
                    FontStyleItem.newBuilder()
                        .setFilePath(filePath)
                        .setFileSize(FileCopier.getFileSize(filePath))
                        .setVersion(version)
                        .setStartpos(startPos++)
                        .setEndpos(startPos)
                        .setType(33554432L)
                        .build()
                )
            }

            // The item list is merged with the text's own style into one FontStyle that becomes
            // the message offset.
            val fontStyle = FontStyleUtils.buildFontStyle(
                editable.subSequence(0, editable.length),
                fontStyleItemList,
                messenger
            )
            // The screenshot flag is carried over from the stored msgInputs, false when there are
            // none.
            val mgsInputs = module.getMessageDraftHelper()
                .buildMsgInputs(editable, fontStyle, itemInfo.msgInputs?.isScreenShot ?: false)

            val newItemInfo = DraftItemInfo.newBuilder(itemInfo)
                .setLastEditingTime(System.currentTimeMillis())
                .setDraft(editable.toString().replace("\u200c", ""))
                .setOffset(fontStyle ?: FontStyle.newBuilder().build())
                .setMsgInputs(mgsInputs)
                .setErrorCode(0)
                .setIsLegacyDraft(false)
                .build()

            // No text and no kept or new attachments means the scheduled message is deleted rather
            // than updated.
            if (editable.isEmpty() && fontStyleItemList.isEmpty()) {
                draftMessageMgr.deleteScheduledMessage(currentScheduleMessageId)
                scheduleMessageId = null
            } else {
                draftMessageMgr.updateScheduledMessage(newItemInfo)
            }
        }
    }
}

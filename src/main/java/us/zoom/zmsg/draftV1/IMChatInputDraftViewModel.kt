/*
 * Keeps the chat input's draft state for one session or thread and moves it between the editor and
 * the draft manager. Two ids decide where edits go: messageDraftId for an ordinary draft and
 * scheduledMessageId for a scheduled message being edited. The load listeners keep them apart,
 * because loading one clears the other. Loads are asynchronous. The view model asks the manager
 * for an id, registers a one-shot listener keyed by that id, and the result arrives through
 * activeDraftLiveData or scheduledDraftLiveData. A long-lived draftListener, added in init and
 * removed in onCleared, reacts to sync callbacks for whichever id is current.
 */
package us.zoom.zmsg.draftV1

import android.content.Context
import android.text.Editable
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.ZMsgProtos
import java.util.UUID
import kotlinx.coroutines.launch
import us.zoom.proguard.BaseChatInputDraftViewModel
import us.zoom.proguard.DraftHelper
import us.zoom.proguard.FileCopier
import us.zoom.proguard.FontStyleUtils
import us.zoom.proguard.ImageUtils
import us.zoom.proguard.MutableLiveEvent
import us.zoom.proguard.SelectedFileItem
import us.zoom.proguard.SelectedFileUtils
import us.zoom.proguard.StringUtils
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.msgapp.model.DraftBean
import us.zoom.zmsg.ptapp.callback.DraftMessageMgrUI

class IMChatInputDraftViewModel : BaseChatInputDraftViewModel() {

    /**
     * Set only by loadActiveDraft; while it is null, reloads and both ordinary save methods do
     * nothing.
     */
    private var sessionId: String? = null
    private var threadId: String? = null
    /**
     * Stored by loadActiveDraft and passed on with every save and reload; it stays 0 until a load
     * has run.
     */
    private var threadServerTime: Long = 0
    /**
     * Null means no draft exists yet; the ordinary save methods then create a random UUID once
     * there is content. ActiveDraftListener and ScheduledMessageListener write it, hence internal.
     */
    internal var messageDraftId: String? = null
    /**
     * While non-null, saveMessageDraft and saveCloudDraft return early, removeAttachment only
     * records names, and clearDraft deletes the scheduled message instead of the draft.
     */
    internal var scheduledMessageId: String? = null
    private val activeDraftLiveData = MutableLiveEvent<DraftBean>()
    private val scheduledDraftLiveData = MutableLiveEvent<DraftBean>()
    private val draftResetEvent = MutableLiveEvent<Unit>()
    private val draftClearedEvent = MutableLiveEvent<Unit>()
    /**
     * Paths removed from the scheduled message being edited. saveScheduleMessage drops items with
     * these paths and then empties the set. Every load, matching sync callback and clearDraft also
     * empties it, so names do not carry over to another message.
     */
    private val removedFileNames = mutableSetOf<String>()

    /**
     * Checks the ordinary draft id first and the scheduled id second, so callbacks for any other
     * draft are ignored. For the draft id, types 2 and 6 clear it and 4 and 5 reload it. For the
     * scheduled id, 7 and 9 clear it and 8 reloads. Any other type on a matching id only empties
     * removedFileNames.
     */
    private val draftListener = object : DraftMessageMgrUI.DraftMessageMgrUIListener() {
        override fun onSyncDraft(draftCallbackInfo: ZMsgProtos.DraftCallbackInfo?, sessionId: String?, threadId: String?) {
            if (draftCallbackInfo == null) {
                return
            }
            val draftId = draftCallbackInfo.draftId
            if (StringUtils.isEmptyOrNull(draftId)) {
                return
            }
            val draftCallbackType = draftCallbackInfo.draftCallbackType
            val messageDraftId = getMessageDraftId()
            val scheduledMessageId = getScheduledMessageId()
            if (messageDraftId != null && StringUtils.isSameString(messageDraftId, draftId)) {
                removedFileNames.clear()
                when (draftCallbackType) {
                    2, 6 -> clearMessageDraftId()
                    4, 5 -> reloadActiveDraft()
                    else -> {}
                }
            } else if (scheduledMessageId != null && StringUtils.isSameString(scheduledMessageId, draftId)) {
                removedFileNames.clear()
                when (draftCallbackType) {
                    7, 9 -> clearScheduledMessageId()
                    8 -> reloadScheduleMessage()
                    else -> {}
                }
            }
        }
    }

    /**
     * Dropping the id means the next save with content gets a new UUID instead of writing to the
     * removed draft.
     */
    private fun clearMessageDraftId() {
        messageDraftId = null
        draftClearedEvent.postValue(Unit)
    }

    private fun clearScheduledMessageId() {
        scheduledMessageId = null
        draftClearedEvent.postValue(Unit)
    }

    /**
     * Reuses the location stored by the last loadActiveDraft; with no session id the reload is
     * skipped.
     */
    private fun reloadActiveDraft() {
        val currentSessionId = getSessionId() ?: return
        val currentThreadId = getThreadId()
        val currentThreadServerTime = getThreadServerTime()
        loadActiveDraft(currentSessionId, currentThreadId, currentThreadServerTime)
    }

    /**
     * Reloads by the current scheduled id; nothing happens once that id has been cleared.
     */
    private fun reloadScheduleMessage() {
        val currentMessageId = getScheduledMessageId() ?: return
        loadScheduleMessage(currentMessageId)
    }

    /**
     * Registered for the whole life of the view model; onCleared unregisters it so the manager
     * stops calling into this instance.
     */
    init {
        DraftMessageMgrUI.getInstance()?.addListener(draftListener)
    }

    override fun onCleared() {
        super.onCleared()
        DraftMessageMgrUI.getInstance()?.removeListener(draftListener)
    }

    override fun getSessionId(): String? {
        return sessionId
    }

    override fun getThreadId(): String? {
        return threadId
    }

    override fun getThreadServerTime(): Long {
        return threadServerTime
    }

    override fun getMessageDraftId(): String? {
        return messageDraftId
    }

    override fun getScheduledMessageId(): String? {
        return scheduledMessageId
    }

    override fun getActiveDraftLiveData(): MutableLiveEvent<DraftBean> {
        return activeDraftLiveData
    }

    override fun getScheduledDraftLiveData(): MutableLiveEvent<DraftBean> {
        return scheduledDraftLiveData
    }

    override fun getDraftResetEvent(): MutableLiveEvent<Unit> {
        return draftResetEvent
    }

    override fun getDraftClearedEvent(): MutableLiveEvent<Unit> {
        return draftClearedEvent
    }

    /**
     * The ordinary draft id wins; the scheduled id is used only when it is null, and null is
     * passed on when both are.
     */
    override fun getFontStyleItems(): List<ZMsgProtos.FontStyleItem>? {
        return IMModule.getInstance()
            .getDraftHelper().getFontStyleItems(IMModule.getInstance(),
                messageDraftId ?: scheduledMessageId)
    }

    /**
     * The location is stored before the manager lookups, so later saves and reloads use it even
     * when a lookup ends the launch early. messageDraftId is reset here and set again only when
     * ActiveDraftListener receives the draft. getActiveDraft supplies the id to wait for, and the
     * draft itself comes later through onGetMessageDraft.
     */
    override fun loadActiveDraft(
        sessionId: String,
        threadId: String?,
        threadServerTime: Long
    ) {
        viewModelScope.launch  {
            this@IMChatInputDraftViewModel.sessionId = sessionId
            this@IMChatInputDraftViewModel.threadId = threadId
            this@IMChatInputDraftViewModel.threadServerTime = threadServerTime
            messageDraftId = null
            removedFileNames.clear()
            val im = IMModule.getInstance()
            val messenger = im.zoomMessenger ?: return@launch
            val ui = messenger.draftMessageMgr ?: return@launch
            val uIListener = DraftMessageMgrUI.getInstance() ?: return@launch
            val draftId = ui.getActiveDraft(sessionId, threadId) ?: return@launch
            uIListener.addListener(ActiveDraftListener(draftId, this@IMChatInputDraftViewModel))
        }
    }

    /**
     * scheduledMessageId is not set here. ScheduledMessageListener sets it, and clears
     * messageDraftId, only when the message arrives. The value returned by getScheduledMessage is
     * what that listener matches against callback ids.
     */
    override fun loadScheduleMessage(scheduleMessageId: String) {
        viewModelScope.launch {
            removedFileNames.clear()
            val im = IMModule.getInstance()
            val messenger = im.zoomMessenger ?: return@launch
            val ui = messenger.draftMessageMgr ?: return@launch
            val uIListener = DraftMessageMgrUI.getInstance() ?: return@launch
            val scheduledMessage = ui.getScheduledMessage(scheduleMessageId) ?: return@launch
            uIListener.addListener(ScheduledMessageListener(scheduledMessage, this@IMChatInputDraftViewModel, scheduleMessageId))
        }
    }

    override fun saveMessageDraft(editable: Editable, context: Context, isE2EChat: Boolean) {
        // Kotlin reads this as (messageDraftId == null && editable.isEmpty()) ||
        // scheduledMessageId != null. Nothing is saved while a scheduled message is open, or for
        // empty text with no draft yet. Empty text with an existing draft is still saved.
        if (messageDraftId == null && editable.isEmpty() || scheduledMessageId != null) {
            return
        }
        val sessionId = getSessionId() ?: return
        val im = IMModule.getInstance()
        // The id is created on the first save with content and then kept, so later saves overwrite
        // the same draft.
        val thisMessageDraftId = messageDraftId ?: UUID.randomUUID().toString().also { messageDraftId = it }
        // Only the text is saved here: the attachment lists, giphy map and removed set are empty
        // and the session data path is an empty string.
        im.getDraftHelper()
            .saveDraft(thisMessageDraftId, sessionId, getThreadId(), getThreadServerTime(), editable,
                emptyList(), emptyList(), setOf<String>(),
                hashMapOf(), im, context, "", isE2EChat)
    }

    override fun saveCloudDraft(
        editable: Editable,
        selectedImages: List<SelectedFileItem>,
        selectedFiles: List<SelectedFileItem>,
        context: Context,
        sessionDataPath: String?,
        isE2EChat: Boolean,
    ) {
        viewModelScope.launch {
            if (scheduledMessageId != null) {
                return@launch
            }
            val hasContentToSave = editable.length > 0 || selectedImages.isNotEmpty() || selectedFiles.isNotEmpty()

            // A new id is created only when there is content; with no id and nothing to save, the
            // next line ends the launch, so an empty editor never creates a draft.
            if (messageDraftId == null && hasContentToSave) {
                messageDraftId = UUID.randomUUID().toString()
            }

            val draftID = messageDraftId ?: return@launch

            val thisSessionId = getSessionId() ?: return@launch
            val currentThreadId = getThreadId()
            val currentThreadServerTime = getThreadServerTime()

            val im = IMModule.getInstance()

            val messenger = im.zoomMessenger ?: return@launch
            val ui = messenger.draftMessageMgr ?: return@launch

            // Reads the stored draft to learn which attachment paths it already holds.
            val draft = ui.getMessageDraftSync(draftID)

            // Paths of stored items whose type lies in 1048576..549755813888; null when no draft
            // came back.
            val fileNameList = draft?.offset?.itemList?.filter {
                it.type in 1048576L..549755813888L
            }?.map { it.filePath }

            // Selections whose path is already stored are left out, so saveDraft gets only new
            // attachments. Example: stored paths [a] and selected images [a, b] give [b]; with no
            // stored draft every selection is kept.
            val shownSelectedImages = selectedImages.filter {
                fileNameList == null || !fileNameList.contains(it.getPath())
            }

            val shownSelectedFiles = selectedFiles.filter {
                fileNameList == null || !fileNameList.contains(it.getPath())
            }

            val selectedGiphys: MutableMap<String, DraftHelper.GiphyInfo> = HashMap()

            // Giphys are collected from all selected images, stored ones included, keyed by path.
            // An image qualifies only when its path starts with giphy and its giphy id is not
            // empty.
            for (imageFile in selectedImages) {
                val imagePath = imageFile.getPath() ?: continue
                val giphyId = imageFile.getGiphyId()

                if (imagePath.startsWith("giphy") && !giphyId.isNullOrEmpty()) {
                    selectedGiphys[imagePath] = DraftHelper.GiphyInfo(imagePath, giphyId)
                }
            }

            // Kotlin groups the && first. The draft is kept when it already has stored
            // attachments, new selections or text, and erased otherwise.
            if (fileNameList != null && fileNameList.isNotEmpty() || shownSelectedImages.isNotEmpty() || shownSelectedFiles.isNotEmpty() || editable.length != 0) {
                // Save drafts
                val result = im.getDraftHelper().saveDraft(
                    draftID, thisSessionId, currentThreadId, currentThreadServerTime, editable,
                    SelectedFileUtils.convert(shownSelectedImages),
                    SelectedFileUtils.convert(shownSelectedFiles),
                    setOf(),
                    selectedGiphys,
                    im, context, sessionDataPath, isE2EChat
                    )
                // When saveDraft returns null the stored copy is read back instead. Whichever is
                // found is passed to storeMessageDraftSync only for non-E2E chats.
                var updatedDraft = result
                if (updatedDraft == null) {
                    updatedDraft = ui.getMessageDraftSync(draftID)
                }
                if (updatedDraft != null && !isE2EChat) {
                    im.zoomMessenger?.draftMessageMgr?.storeMessageDraftSync(updatedDraft, false)
                }

            } else {
                // Delete drafts; the id goes with the erased draft, so the next save with content starts a new one.
                messageDraftId = null
                ui.eraseMessageDrafts(draftID)
            }
        }
    }

    override fun saveScheduleMessage(
        editable: Editable,
        selectedImages: List<SelectedFileItem>, selectedFiles: List<SelectedFileItem>, context: Context, sessionDataPath: String?, isE2EChat: Boolean
    ) {
        viewModelScope.launch  {
            val im = IMModule.getInstance()
            val messenger = im.zoomMessenger ?: return@launch
            val ui = messenger.draftMessageMgr ?: return@launch
            // The id is captured and scheduledMessageId cleared at once, so the editor leaves
            // scheduled mode even if a later lookup ends the launch.
            var messageId = getScheduledMessageId() ?: return@launch
            scheduledMessageId = null
            var scheduledMessage = ui.getScheduledMessageSync(messageId) ?: return@launch

            // Paths already attached to the scheduled message; these are kept out of the
            // new-selection lists below.
            val addFileList = scheduledMessage.offset?.itemList?.filter {
                it.type in 1048576L..549755813888L
            }?.map {
                it.filePath
            }

            // The removals are consumed: this save applies the snapshot, and the shared set starts
            // empty for the next edit.
            val removedFileNames = removedFileNames.toSet()
            this@IMChatInputDraftViewModel.removedFileNames.clear()

            val shownSelectedImages = selectedImages.filterNot {
                addFileList != null && addFileList.contains(it.getPath())
            }

            val shownSelectedFiles = selectedFiles.filterNot {
                addFileList != null && addFileList.contains(it.getPath())
            }

            // Each attachment item spans one position after the text: startpos = offset, endpos =
            // offset + 1, then offset advances. Example: with text of length 5, two kept items and
            // one new file, the items span 5-6, 6-7 and 7-8.
            var offset = editable.length
            val fontFormatList: MutableList<ZMsgProtos.FontStyleItem> = ArrayList()

            // Path-to-fileId map for stored items of type 67108864 that carry a fileId. A
            // re-selected item of that type keeps its id when it has no giphy entry.
            val filePathToFileId = scheduledMessage.offset?.itemList
                ?.filter { item ->
                    item.type == 67108864L && !item.fileId.isNullOrEmpty()
                }
                ?.associate { item -> item.filePath to item.fileId } ?: emptyMap()

            // Stored attachments come first, in their stored order, with fresh positions. A
            // removed item is skipped and takes no position.
            scheduledMessage.offset?.itemList?.forEach { item ->
                if (item.type in 1048576L..549755813888L) {
                    // A removed name matches only a path equal to it.
                    if (item.filePath in removedFileNames) {
                        return@forEach
                    }

                    val fontItemBuilder = ZMsgProtos.FontStyleItem.newBuilder(item)
                        .setStartpos(offset++)
                        .setEndpos(offset)

                    // For these items reserve1 comes from giphyInfo2JsonString, or an empty string
                    // when that returns null.
                    if (item.type == 67108864L && item.fileId.isNullOrEmpty().not()) {
                        val reserve = messenger.giphyInfo2JsonString(item.fileId) ?: ""
                        fontItemBuilder.setReserve1(reserve)
                    }
                    val fontItem = fontItemBuilder.build()
                    fontFormatList.add(fontItem)
                }
            }

            val selectedGiphys: MutableMap<String, DraftHelper.GiphyInfo> = HashMap()

            for (imageFile in selectedImages) {
                val imagePath = imageFile.getPath() ?: continue
                val giphyId = imageFile.getGiphyId()

                if (imagePath.startsWith("giphy") && !giphyId.isNullOrEmpty()) {
                    selectedGiphys[imagePath] = DraftHelper.GiphyInfo(imagePath, giphyId)
                }
            }

            // Every new item is stamped with the messenger's fontStyleVersion.
            val serverVersion = messenger.fontStyleVersion
            // new images
            for (imageFile in shownSelectedImages) {
                val filePath = imageFile.getPath() ?: continue
                // The type comes from the path. Only type 67108864 gets a fileId and reserve1,
                // taken from the giphy selection first and the stored map second; with neither,
                // both stay unset.
                val itemType = FontStyleUtils.getFileType(filePath)
                val fileSize = FileCopier.getFileSize(filePath)
                // The first and second values of the returned size become cx and cy.
                val pxSize = ImageUtils.getImageSize(filePath)
                val itemBuilder: ZMsgProtos.FontStyleItem.Builder = ZMsgProtos.FontStyleItem.newBuilder()
                    .setFilePath(filePath)
                    .setFileSize(fileSize)
                    .setImageSize(
                        ZMsgProtos.zImageSize.newBuilder().setCx(pxSize[0]).setCy(pxSize[1]).build())
                    .setVersion(serverVersion)
                    .setStartpos(offset++)
                    .setEndpos(offset)
                    .setType(itemType)

                if (itemType == 67108864L) {
                    val giphyInfo = selectedGiphys[filePath]
                    val fileId = giphyInfo?.getGiphyId() ?: filePathToFileId[filePath]
                    if (!fileId.isNullOrEmpty()) {
                        itemBuilder.setFileId(fileId)
                        val reserve = messenger.giphyInfo2JsonString(fileId) ?: ""
                        itemBuilder.setReserve1(reserve)
                    }
                }

                fontFormatList.add(itemBuilder.build())
            }
            // new files
            for (imageFile in shownSelectedFiles) {
                val filePath = imageFile.getPath() ?: continue
                val fileSize = FileCopier.getFileSize(filePath)
                val itemBuilder: ZMsgProtos.FontStyleItem.Builder = ZMsgProtos.FontStyleItem.newBuilder()
                    .setFilePath(filePath)
                    .setFileSize(fileSize)
                    .setVersion(serverVersion)
                    .setStartpos(offset++)
                    .setEndpos(offset)
                    .setType(33554432L)
                fontFormatList.add(itemBuilder.build())
            }

            // Merges the attachment items with the text's styles; when the result is null, an
            // empty FontStyle is stored as the offset.
            val fontStyleFormat = FontStyleUtils.buildFontStyle(editable.subSequence(0, editable.length), fontFormatList, messenger)

            // The screenshot flag is carried over from the stored msgInputs.
            val msgInputs = im.getDraftHelper().buildMsgInputs(editable, fontStyleFormat, scheduledMessage.msgInputs?.isScreenShot == true)
            val newScheduledMessage = ZMsgProtos.DraftItemInfo.newBuilder(scheduledMessage)
                .setLastEditingTime(System.currentTimeMillis())
                .setDraft(editable.toString().replace("\u200c", ""))
                .setOffset(fontStyleFormat ?: ZMsgProtos.FontStyle.newBuilder().build())
                .setMsgInputs(msgInputs)
                .setErrorCode(0)
                .setIsLegacyDraft(false)
                .build()

            // If the scheduled message is empty after editing, then remove it from the scheduled message list.
            if (editable.isEmpty() && fontFormatList.isEmpty()) {
                // Deletes by the id captured at the start, because scheduledMessageId was already
                // cleared above.
                ui.deleteScheduledMessage(messageId)
                scheduledMessageId = null
            } else {
                ui.updateScheduledMessage(newScheduledMessage)
            }

        }
    }

    /**
     * With a scheduled message open, the name is only recorded, and saveScheduleMessage applies
     * it. Otherwise the active draft for the given session and thread is fetched, and
     * RemoveAttachmentListener stores it without that file.
     */
    override fun removeAttachment(sessionId: String, threadId: String?, fileName: String) {
        viewModelScope.launch {
            if(scheduledMessageId != null ) {
                removedFileNames.add(fileName)
            } else {
                val im = IMModule.getInstance()
                val messenger = im.zoomMessenger ?: return@launch
                val ui = messenger.draftMessageMgr ?: return@launch
                val uIListener = DraftMessageMgrUI.getInstance() ?: return@launch
                val draftId = ui.getActiveDraft(sessionId, threadId) ?: return@launch
                uIListener.addListener(RemoveAttachmentListener(draftId, ui, fileName))
            }
        }
    }

    /**
     * Runs synchronously. A scheduled message takes precedence: it is deleted, and the ordinary
     * draft id, if any, is left as it is. If the messenger or manager is missing, both ids stay
     * unchanged.
     */
    override fun clearDraft() {
        removedFileNames.clear()
        val im = IMModule.getInstance()
        val messenger = im.zoomMessenger ?: return
        val ui = messenger.draftMessageMgr ?: return
        if (scheduledMessageId != null) {
            ui.deleteScheduledMessage(scheduledMessageId)
            scheduledMessageId = null
            return
        }
        if (messageDraftId != null) {
            ui.eraseMessageDrafts(messageDraftId)
            messageDraftId = null
        }
    }
}

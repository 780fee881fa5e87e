/*
 * Keeps the list of closed captions and the panel flags for a caption screen. It registers itself
 * as a conference callback listener when built and unregisters in onCleared. Caption events arrive
 * through onClosedCaptionMessageReceived, onLiveTranscriptionClosedCaptionMessageReceived and
 * onLTTTextMessageReceived, and all three go to applyMessageUpdate. That method either appends a
 * new range read from the current conference instance through updateMessages, or replaces or
 * removes entries in place by message id. endIndex in uiState records how far captions have been
 * loaded, and startCaptions moves both window bounds to the current caption count so only later
 * captions appear.
 */
package us.zoom.captions.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.confapp.ConfAppProtos.CCMessage
import com.belrozo.videobox.conference.jni.IZmConfCallback
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback
import com.belrozo.videobox.conference.jni.confinst.IConfInst
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.proguard.CaptionMultitaskUiState
import us.zoom.proguard.CaptionsUseCase
import us.zoom.proguard.ConfHelper
import us.zoom.proguard.ConfInstanceManager
import us.zoom.proguard.LttRepository
import us.zoom.proguard.LttTextMessage
import us.zoom.proguard.MeetingRepository
import us.zoom.proguard.ZmLog

class ZmCaptionMultitaskViewModel(
    val defaultConfCallback: ZmConfDefaultCallback,
    val captionsUseCase: CaptionsUseCase,
    val lttRepository: LttRepository,
    val meetingRepository: MeetingRepository
) : ViewModel(),
    IZmConfCallback {

    /**
     * Starts as an empty list, so applyMessageUpdate does not return early before the first load.
     * The same ArrayList instance is changed in place and then assigned back to make observers
     * fire.
     */
    private val messageList = MutableLiveData<ArrayList<CCMessage>>(ArrayList())

    val messageLiveData: LiveData<ArrayList<CCMessage>>
        get() = messageList

    /**
     * Save and settings start visible only while LTT is on and not paused. startIndex starts at
     * the current caption count, so captions that already exist lie before the window.
     */
    private val uiState = MutableStateFlow(
        CaptionMultitaskUiState(
            isCaptionSaveEnabled = lttRepository.isLttOn() && !lttRepository.isLttPaused(),
            isSettingsVisible = lttRepository.isLttOn() && !lttRepository.isLttPaused(),
            startIndex = getClosedCaptionMessageCount()
        )
    )

    val captionState: StateFlow<CaptionMultitaskUiState> = uiState.asStateFlow()

    /**
     * Holds the scroll position the view reports through setAtBottom.
     */
    var nearBottom: Boolean = true

    val tag: String = "ZmCaptionTranslationsViewModel"

    init {
        // The callback holds a reference to this view model from here until onCleared unregisters
        // it.
        defaultConfCallback.registerOuterListener(this)
    }

    override fun onCleared() {
        defaultConfCallback.unregisterOuterListener(this)
        super.onCleared()
    }

    override fun onConfStatusChanged2(cmd: Int, ret: Long): Boolean {
        return super.onConfStatusChanged2(cmd, ret)
    }

    /**
     * Reads indices start up to end, excluding end, from the current conference instance. Null
     * entries and entries with error code 1 are skipped, so the result can be shorter than end
     * minus start. For example, with start 3 and end 6 and a null at index 4, two messages are
     * returned. If start is at least end, the list is empty.
     */
    fun loadMessages(start: Int, end: Int): ArrayList<CCMessage> {
        ZmLog.info(tag, "loadItems[%d, %d)", start, end)

        val confInst: IConfInst = ConfInstanceManager.getInstance().getCurrentConfInst()
        val captions = ArrayList<CCMessage>()
        for (i in start until end) {
            val ccMessage = confInst.getCCMessageAt(i)
            if (ccMessage == null || ccMessage.getErrCode() == 1) {
                continue
            }

            captions.add(ccMessage)

            ZmLog.debug(tag, "ccMessage = $ccMessage")
        }
        return captions
    }

    private fun getClosedCaptionMessageCount(): Int {
        return ConfInstanceManager.getInstance().getCurrentConfInst().closedCaptionMessageCount
    }

    /**
     * endIndex becomes end even when entries were skipped, so skipped indices are not read again.
     * New captions are appended to the existing list, which is then assigned back to notify
     * observers.
     */
    fun updateMessages(start: Int, end: Int) {
        viewModelScope.launch {
            val captions = loadMessages(start, end)
            uiState.update { state ->
                state.copy(
                    endIndex = end
                )
            }

            val oldList = messageList.value ?: ArrayList()
            oldList.addAll(captions)
            messageList.value = oldList
        }
    }

    /**
     * The message built here is never inserted into the list. Passing update type 1 only triggers
     * a reload of the new index range from the conference instance. The method returns true before
     * the coroutine runs.
     */
    override fun onClosedCaptionMessageReceived(
        msgID: String?,
        content: String?,
        time: Long
    ): Boolean {
        viewModelScope.launch {
            ZmLog.debug(tag, "handle CC_MESSAGE_RECIEVED ")

            val ccMessage = CCMessage.newBuilder()
                .setId(msgID)
                .setSource(0L)
                .setSpeakerId(0L)
                .setContent(content)
                .setTime(time)
                .build()

            applyMessageUpdate(ccMessage, 1)
        }

        return true
    }

    /**
     * Forwards the message and its type unchanged. Any handling of a null message happens in
     * applyMessageUpdate.
     */
    override fun onLiveTranscriptionClosedCaptionMessageReceived(
        message: CCMessage?,
        type: Int
    ): Boolean {
        viewModelScope.launch {
            ZmLog.debug(tag, "handle  ")
            applyMessageUpdate(message, type)
        }
        return true
    }

    /**
     * Null messages are dropped. Messages are also ignored while lttRepository reports that LTT
     * messages are disabled.
     */
    fun onLTTTextMessageReceived(confInstType: Int, msg: LttTextMessage?) {
        viewModelScope.launch {
            if (msg != null) {
                ZmLog.debug(
                    tag,
                    "handle confInstType:%s, type %s, ccMessage %s",
                    confInstType,
                    msg.type(),
                    msg.message()
                )

                if (lttRepository.isLttMessageEnabled()) {
                    applyMessageUpdate(msg.message(), msg.type())
                }
            }
        }
    }

    // Update type 1 loads new messages; in the attendee mode 2 and 3 replace and 4 removes,
    // otherwise 2 replaces and 3 removes.
    fun applyMessageUpdate(message: CCMessage?, updateType: Int) {
         // Any update is ignored if the message or the current list is null.
         if (message == null || messageLiveData.value == null) return

        val isMeetingAttendee = ConfHelper.isMeetingAttendee()
        // The count is read at the time of the update. For example, with endIndex 10 and a count
        // of 13, update type 1 loads indices 10 to 12 and endIndex becomes 13.
        val totalCount = getClosedCaptionMessageCount()
        if (isMeetingAttendee) {
            when (updateType) {
                1 -> updateMessages(
                    uiState.value.endIndex,
                    totalCount
                )

                2, 3 -> {
                    // Despite its name, copy is the live list instance, not a copy. Walking
                    // backward keeps indices valid after removeAt, and every entry with a matching
                    // id is replaced in place.
                    val copy = messageLiveData.value!!
                    for (i in copy.size - 1 downTo 0) {
                        if (copy[i].getId() == message.getId()) {
                            copy.removeAt(i)
                            copy.add(i, message)
                        }
                    }
                    messageList.value = copy
                }

                4 -> {
                    for (i in messageLiveData.value!!.size - 1 downTo 0) {
                        if (messageLiveData.value!![i].getId() == message.getId()) {
                            messageLiveData.value!!.removeAt(i)
                        }
                    }
                    // Assigning the value to itself publishes the in-place removals to observers.
                    messageList.value = messageList.value
                }
            }
        } else {
            when (updateType) {
                1 -> updateMessages(uiState.value.endIndex, totalCount)
                2 -> {
                    // Replaces every entry whose id matches and keeps its position. The
                    // self-assignment afterward notifies observers.
                    for (i in messageLiveData.value!!.size - 1 downTo 0) {
                        if (messageLiveData.value!![i].getId() == message.getId()) {
                            messageLiveData.value!!.removeAt(i)
                            messageLiveData.value!!.add(i, message)
                        }
                    }
                    messageList.value = messageList.value
                }

                3 -> {
                    for (i in messageLiveData.value!!.size - 1 downTo 0) {
                        if (messageLiveData.value!![i].getId() == message.getId()) {
                            messageLiveData.value!!.removeAt(i)
                        }
                    }
                    messageList.value = messageList.value
                }
            }
        }
    }

    /**
     * Captions are enabled synchronously first. Then save and settings are hidden, and finally
     * startCaptions resets the window and the list.
     */
    fun onClickSaveButton() {
        viewModelScope.launch {
            setCaptionsActive(true)

            uiState.update { it.copy(isCaptionSaveEnabled = false, isSettingsVisible = false, isSettingsRequested = false) }

            startCaptions()
        }
    }

    fun setAtBottom(atBottom: Boolean) {
        nearBottom = atBottom
    }

    fun isMeetingReady(): Boolean {
        return meetingRepository.isMeetingReady()
    }

    fun isCaptionSaveEnabled(): Boolean {
        return uiState.value.isCaptionSaveEnabled
    }

    /**
     * Re-reads the LTT flags, moves startIndex to the current count and shows captions again. It
     * leaves endIndex and the loaded list unchanged.
     */
    fun syncLttState() {
        viewModelScope.launch {
            uiState.update {
                it.copy(
                    isCaptionSaveEnabled = lttRepository.isLttOn() && !lttRepository.isLttPaused(),
                    isSettingsVisible = lttRepository.isLttOn() && !lttRepository.isLttPaused(),
                    startIndex = getClosedCaptionMessageCount(),
                    isCaptionsHidden = false
                )
            }
        }
    }

    /**
     * Unlike the initial state and syncLttState, this sets the save and settings flags from
     * isLttOn alone, without the paused check.
     */
    fun startCaptions() {
        viewModelScope.launch {
            uiState.update {
                it.copy(
                    isCaptionSaveEnabled = lttRepository.isLttOn(),
                    isSettingsVisible = lttRepository.isLttOn(),
                    startIndex = getClosedCaptionMessageCount(),
                    endIndex = getClosedCaptionMessageCount()
                )
            }
            // The list is cleared first. Because start and end are both the current count, the
            // following load reads nothing, and later type-1 updates load from that point on.
            messageList.value = ArrayList()
            updateMessages(uiState.value.startIndex, uiState.value.endIndex)
        }
    }

    /**
     * Only records the request. showSettings sets visibility, and hideSettings clears both the
     * request and the visibility.
     */
    fun requestShowSettings() {
        viewModelScope.launch {
            uiState.update { it.copy(isSettingsRequested = true) }
        }
    }

    fun showSettings() {
        viewModelScope.launch {
            uiState.update { it.copy(isSettingsVisible = true) }
        }
    }

    fun hideSettings() {
        viewModelScope.launch {
            uiState.update { it.copy(isSettingsVisible = false, isSettingsRequested = false) }
        }
    }

    /**
     * Calls the use case directly rather than in a coroutine.
     */
    fun setCaptionsActive(enabled: Boolean) {
        if (enabled) captionsUseCase.enableCaptions() else captionsUseCase.disableCaptions()
    }

    fun hideCaptions() {
        viewModelScope.launch {
            uiState.update { it.copy(isCaptionsHidden = true) }
        }
    }

    fun clearHideState() {
        viewModelScope.launch {
            uiState.update { it.copy(isCaptionsHidden = false) }
        }
    }

    /**
     * Every call to create builds this view model from the four stored dependencies, whatever
     * modelClass is asked for. The result is cast to T without a check.
     */
    class ZmCaptionMultitaskViewModelFactory(
        val defaultConfCallback: ZmConfDefaultCallback,
        val captionsUseCase: CaptionsUseCase,
        val lttRepository: LttRepository,
        val meetingRepository: MeetingRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ZmCaptionMultitaskViewModel(
                defaultConfCallback = defaultConfCallback,
                captionsUseCase = captionsUseCase,
                lttRepository = lttRepository,
                meetingRepository = meetingRepository
            ) as T
        }
    }
}

/*
 * Keeps the state of a Compose transcription page in a StateFlow of TranscriptionUiState that the
 * UI collects. onPrepare registers the controller with the CaptionEventDispatcher and starts a
 * windowed first load from CaptionApi in clearScope. After that, each cache pushed through
 * onMessagesUpdated replaces the whole message list. The UI's scroll callbacks set the
 * auto-scroll, user-scrolling and near-bottom flags, and updateTranscriptionMessages reads those
 * flags to decide whether the list should follow new messages. onClear unregisters the controller
 * and resets the window indices.
 */
package us.zoom.component.features.captions.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.AppFacade
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionEventDispatcher
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionUiListener
import us.zoom.proguard.TranscriptionUiState
import us.zoom.proguard.ZmLog

class ZmFullTranscriptionController(
    appContext: Context,
    captionApi: CaptionApi?,
    dispatcher: CaptionEventDispatcher
) : ZmAbsComposePageController(), CaptionUiListener {

    private val appContext: Context = appContext
    private val captionApi: CaptionApi? = captionApi
    private val dispatcher: CaptionEventDispatcher = dispatcher


    /**
     * Every writer copies the current value and replaces it, so fields a method does not touch
     * keep their last value.
     */
    private val mutableUiState: MutableStateFlow<TranscriptionUiState> = MutableStateFlow(TranscriptionUiState())
    val uiState: StateFlow<TranscriptionUiState> = mutableUiState.asStateFlow()

    /**
     * The start and end indices passed to the last successful loadInitialData; both are reset to 0
     * by initializeTranscription and onClear.
     */
    private var currentStartIndex = 0
    private var currentEndIndex = 0
    private var isLoading = false

    private var host: CaptionHost? = null

    companion object {
        private const val TAG = "ZmFullTranscriptionController"
        private const val INITIAL_WINDOW_SIZE = 20
    }

    override fun onPrepare() {
        super.onPrepare()
        ZmLog.debug(TAG, "onPrepare: registering observer")
        // Must be paired with the unregister in onClear so the dispatcher stops calling back into
        // a cleared controller.
        dispatcher.register(this)
        // The load runs in a coroutine, so onPrepare returns before any messages arrive.
        initializeTranscription()
    }

    override fun onClear() {
        ZmLog.debug(TAG, "onClear: unregistering observer")
        dispatcher.unregister(this)
        // Resets the window so a later initializeTranscription starts from zero.
        isLoading = false
        currentStartIndex = 0
        currentEndIndex = 0
        super.onClear()
    }

    fun setHost(host: CaptionHost) {
        this.host = host
    }

    override fun getContext(): Context = appContext

    /**
     * Each callback replaces the whole message list with the given cache rather than merging it.
     */
    override fun onMessagesUpdated(cache: List<CaptionMessage>) {
        ZmLog.debug(TAG, "onMessageUpdated: callback received ${cache.size} messages")
        onCacheUpdated(cache)
    }

    override fun onMessageReceived(msg: CaptionMessage) {
        // Single messages are ignored; the list is refreshed through onMessagesUpdated.
    }

    override fun onCaptionUIStateChanged() {
        ZmLog.debug(TAG, "onCaptionUIStateChanged: ")
    }

    private fun onCacheUpdated(cache: List<CaptionMessage>) {
        ZmLog.debug(TAG, "onCacheUpdated: received ${cache.size} messages")
        updateTranscriptionMessages(cache)
    }

    fun initializeTranscription() {
        ZmLog.debug(TAG, "initializeTranscription")
        // State is reset first, with an empty list and isLoading true, so the UI shows a loading
        // state until loadInitialData writes its result.
        clearScope.launch {
            isLoading = false
            currentStartIndex = 0
            currentEndIndex = 0

            val defaultState = mutableUiState.value.copy(
                messages = emptyList(),
                isLoading = true,
                errorMessage = null
            )
            mutableUiState.value = defaultState

            loadInitialData()
        }
    }

    // Loads the last INITIAL_WINDOW_SIZE messages.
    private suspend fun loadInitialData() {
        try {
            isLoading = true
            val total = getTotalMessageCount()
            ZmLog.debug(TAG, "loadInitialData: totalCount = $total")

            // Takes the last INITIAL_WINDOW_SIZE messages. For a total of 50, start is 30 and
            // messages 30 to 50 are requested, so hasPrevious is true. For a total of 12, start is
            // 0 and hasPrevious is false.
            val start = maxOf(0, total - INITIAL_WINDOW_SIZE)
            ZmLog.debug(TAG, "loadInitialData: loading messages from $start to $total")

            val messages = loadTranscriptionMessages(start, total)
            ZmLog.debug(TAG, "loadInitialData: loaded ${messages.size} messages")

            isLoading = false

            val newState = mutableUiState.value.copy(
                messages = messages,
                isLoading = false,
                hasPrevious = start > 0,
                hasNext = false,
                totalMessageCount = total
            )
            mutableUiState.value = newState

            currentStartIndex = start
            currentEndIndex = total

            ZmLog.debug(TAG, "loadInitialData: currentStartIndex = $start, currentEndIndex = $total")

        } catch (e: Exception) {
            ZmLog.error(TAG, "Error loading initial data: ${e.message}")
            isLoading = false

            val errorState = mutableUiState.value.copy(
                isLoading = false,
                hasNext = false,
                errorMessage = "Failed to load transcription data"
            )
            mutableUiState.value = errorState
        }
    }

    private suspend fun loadTranscriptionMessages(startIndex: Int, endIndex: Int): List<CaptionMessage> {
        // With a null captionApi this returns an empty list, so the load succeeds with no messages
        // instead of failing.
        return captionApi?.getMessages(startIndex, endIndex) ?: emptyList()
    }

    private suspend fun getTotalMessageCount(): Int {
        // A null captionApi gives 0, so loadInitialData requests the range 0 to 0.
        return captionApi?.getMessageCount() ?: 0
    }

    private fun updateTranscriptionMessages(messages: List<CaptionMessage>) {
        val currentState = mutableUiState.value
        val previousMessages = currentState.messages
        // Auto-scroll needs shouldAutoScroll set and no user scroll in progress, plus one of three
        // conditions: the view is near the bottom, the list grew, or its first id changed. For
        // example, going from 5 to 6 messages while not near the bottom still scrolls.
        val isNewMessagesAdded = messages.size > previousMessages.size
        val oldFirstId = previousMessages.firstOrNull()?.id
        val newFirstId = messages.firstOrNull()?.id
        val isFirst = oldFirstId == newFirstId
        val shouldAutoScroll = currentState.shouldAutoScroll &&
                !currentState.isUserScrolling &&
                (currentState.isNearBottom || isNewMessagesAdded || !isFirst)

        // totalMessageCount is the cache size here, which replaces the count from getMessageCount.
        // latestMessageId is taken from the first element.
        val newState = currentState.copy(
            messages = messages,
            isLoading = false,
            totalMessageCount = messages.size,
            isManualScrollToBottom = shouldAutoScroll,
            latestMessageId = messages.firstOrNull()?.id,
            shouldShowScrollToBottom = !shouldAutoScroll && messages.isNotEmpty()
        )
        mutableUiState.value = newState

        ZmLog.debug(TAG, "updateTranscriptionMessages: messageCount=${messages.size}, shouldAutoScroll=$shouldAutoScroll, isNearBottom=${currentState.isNearBottom}, isUserScrolling=${currentState.isUserScrolling}")
    }

    fun navigateBack() {
        ZmLog.debug(TAG, "navigateBack")
        AppFacade.instance.getComponentProvider().getNavigator().navigateBack()
    }

    fun clearError() {
        val currentState = mutableUiState.value
        // Writes only when the flag is set, so no redundant state is emitted.
        if (currentState.isManualScrollToBottom) {
            mutableUiState.value = currentState.copy(isManualScrollToBottom = false)
        }
    }

    fun beginUserScroll() {
        val currentState = mutableUiState.value
        // Emits only on the transition to scrolling.
        if (!currentState.isUserScrolling) {
            mutableUiState.value = currentState.copy(isUserScrolling = true)
        }
    }

    fun onScrollPositionChanged(isNearBottom: Boolean, isUserInitiated: Boolean = true) {
        val currentState = mutableUiState.value

        // A user-initiated scroll counts only while away from the bottom. Reaching the bottom, or
        // any call with isUserInitiated false, clears isUserScrolling.
        val isActuallyUserScrolling = isUserInitiated && !isNearBottom
        // The button needs a non-empty list and no suppression. Reaching the bottom always hides
        // it.
        val shouldShowScrollButton = !isNearBottom && currentState.messages.isNotEmpty() && !currentState.isScrollButtonSuppressed

        // Reaching the bottom turns shouldAutoScroll back on; this method never turns it off.
        val newState = currentState.copy(
            shouldAutoScroll = if (isNearBottom) true else currentState.shouldAutoScroll,
            isNearBottom = isNearBottom,
            isUserScrolling = isActuallyUserScrolling,
            shouldShowScrollToBottom = shouldShowScrollButton
        )

        mutableUiState.value = newState
        ZmLog.debug(TAG, "onScrollPositionChanged: isNearBottom=$isNearBottom, isUserInitiated=$isUserInitiated, showScrollButton=${newState.shouldShowScrollToBottom}")
    }

    fun scrollToBottom() {
        val currentState = mutableUiState.value
        // Sets every flag as if the view were at the bottom, and sets isManualScrollToBottom so
        // the UI performs the scroll.
        val newState = currentState.copy(
            shouldAutoScroll = true,
            isUserScrolling = false,
            isNearBottom = true,
            isManualScrollToBottom = true,
            shouldShowScrollToBottom = false
        )
        mutableUiState.value = newState
        ZmLog.debug(TAG, "scrollToBottom: manual scroll to bottom triggered")
    }

    fun clearScrollFlags() {
        val currentState = mutableUiState.value
        // Clears only isUserScrolling; the auto-scroll and button flags stay as they were.
        val newState = currentState.copy(
            isUserScrolling = false
        )
        mutableUiState.value = newState
    }
}

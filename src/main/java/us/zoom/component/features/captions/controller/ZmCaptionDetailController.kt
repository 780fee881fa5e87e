/*
 * Drives a captions detail page. It holds the page state in three state flows (DetailUiState,
 * ListState, HeaderState) and sends one-shot DetailEvents through a shared flow that the UI
 * collects. UI input arrives through handleAction. Caption updates arrive through the
 * CaptionUiListener callbacks while the controller is registered with the dispatcher, which runs
 * from onPrepare until onClear. initializeDetailPage records the cache depth as a start point, and
 * later updates use it to choose which cached messages to show. Each list update writes _uiState
 * first and then rebuilds ListState from it.
 */
package us.zoom.component.features.captions.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionEventDispatcher
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionUiListener
import us.zoom.proguard.DetailAction
import us.zoom.proguard.DetailEvent
import us.zoom.proguard.DetailUiState
import us.zoom.proguard.HeaderState
import us.zoom.proguard.ListState
import us.zoom.proguard.ZmLog

/**
 * captionApi may be null; every call on it is null-guarded, and without it the page keeps default
 * state.
 */
class ZmCaptionDetailController(
    private val captionApi: CaptionApi?,
    private val appCtx: Context,
    private val dispatcher: CaptionEventDispatcher
) : ZmAbsComposePageController(), CaptionUiListener {

    companion object {
        private const val TAG = "ZmCaptionDetailController"
    }

    /**
     * When set, the back action calls this in place of captionApi.returnToSettings(); resetState
     * sets it to null.
     */
    private var navigateToSettingsCallback: (() -> Unit)? = null

    /**
     * Set by recordDetailPageStartPoint and reset to 0 by clearDetailPageState; the shown code
     * only logs it.
     */
    private var detailPageStartTime: Long = 0L
    /**
     * Cache depth at the moment the page opened; it drives the branches of
     * filterMessagesAfterDetailPageStart.
     */
    private var detailPageStartIndex: Int = 0
    /**
     * Null means the page has not been seeded yet, so initializeDetailMessages seeds it once;
     * clearDetailPageState sets it back to null.
     */
    private var detailMessages: MutableList<CaptionMessage>? = null

    /**
     * Source of truth for the page; ListState is always built from this value, so it must exist
     * before _listState is initialised below.
     */
    private val _uiState = MutableStateFlow(DetailUiState.create())
    private val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()

    private val _header = MutableStateFlow(createHeaderState())
    private val header: StateFlow<HeaderState> = _header.asStateFlow()

    private val _listState = MutableStateFlow(createListState())
    private val listState: StateFlow<ListState> = _listState.asStateFlow()

    /**
     * Default MutableSharedFlow has no replay or buffer, so emit suspends until collectors
     * receive, and events emitted while nobody collects are lost.
     */
    private val _events = MutableSharedFlow<DetailEvent>()
    private val events: SharedFlow<DetailEvent> = _events.asSharedFlow()

    fun setNavigateToSettingsCallback(onNavigateToSettings: () -> Unit) {
        navigateToSettingsCallback = onNavigateToSettings
    }

    override fun getContext(): Context =
        appCtx

    /**
     * Writes only the isNearBottom flag; ListState is not rebuilt here.
     */
    private fun setNearBottom(isNearBottom: Boolean) {
        _uiState.value = _uiState.value.copy(
            isNearBottom = isNearBottom
        )
    }

    /**
     * Single entry point for UI actions. DismissClicked and CloseClicked share one handler, and
     * LoadMoreMessages and RefreshMessages only log.
     */
    fun handleAction(action: DetailAction) {
        when (action) {
            is DetailAction.CloseClicked -> handleCloseClicked()
            is DetailAction.BackClicked -> handleBackClicked()
            is DetailAction.DismissClicked -> handleCloseClicked()
            is DetailAction.SaveClicked -> handleSaveClicked()
            is DetailAction.ScrollToBottomClicked -> handleScrollToBottomClicked()
            is DetailAction.NearBottomChanged -> setNearBottom(action.isNearBottom)
            is DetailAction.LoadMoreMessages -> handleLoadMoreMessages(action.fromIndex)
            is DetailAction.RefreshMessages -> handleRefreshMessages()
            is DetailAction.SettingsToggled -> handleSettingsToggled()
            is DetailAction.EnterSettings -> enableSettingsPanel()
            is DetailAction.ExitSettings -> disableSettingsPanel()
            is DetailAction.ToggleAutoScroll -> toggleOption()
            is DetailAction.AutoScrollConsumed -> clearTransientFlags()
        }
    }

    private fun handleLoadMoreMessages(fromIndex: Int) {
        ZmLog.d(TAG, "handleLoadMoreMessages: fromIndex=$fromIndex")
    }

    // Single messages are not handled here.
    override fun onMessageReceived(msg: CaptionMessage) {
    }

    /**
     * Receives the whole cache on every update, and the list is recomputed from it rather than
     * appended.
     */
    override fun onMessagesUpdated(cache: List<CaptionMessage>) {
        ZmLog.d(TAG, "onMessageUpdated: received ${cache.size} messages")
        updateDetailList(cache)
    }

    /**
     * Filters the cache, decides on auto-scroll by comparing against the captions currently shown,
     * then publishes a new DetailUiState and a rebuilt ListState in that order.
     */
    private fun updateDetailList(cacheMessages: List<CaptionMessage>) {
        val newMessages = filterMessagesAfterDetailPageStart(cacheMessages)

        val currentState = _uiState.value

        // Compares counts only. For example, 8 filtered messages against 6 shown gives true.
        val hasNewMessages = newMessages.size > currentState.localCaptions.size
        // A changed first id means the window moved, for example after takeLast(20) dropped older
        // entries.
        val isFirstMessageSame = (newMessages.firstOrNull()?.messageId ==
                currentState.localCaptions.firstOrNull()?.messageId)

        // Auto-scroll requires the user toggle to be on and settings to be hidden, plus any one
        // trigger. With userAutoScroll true, showSettings false and 8 vs 6 messages, the result is
        // true even when the user is not near the bottom.
        val shouldAutoScroll = currentState.userAutoScroll && !currentState.showSettings &&
                (currentState.userNearBottom || hasNewMessages || !isFirstMessageSame)

        _uiState.value = currentState.copy(
            localCaptions = newMessages,
            total = newMessages.size,
            shouldAutoScroll = shouldAutoScroll,
            firstId = newMessages.firstOrNull()?.messageId
        )
        // Must run after the _uiState write above, because createListState reads that value.
        _listState.value = createListState()

        ZmLog.d(
            TAG,
            "updateDetailListIfNeeded: newMessagesCount=${newMessages.size}, shouldAutoScroll=$shouldAutoScroll, hasNewMessages=$hasNewMessages"
        )
    }

    /**
     * Selects the cached messages shown on the detail page, based on the start index recorded when
     * the page opened.
     */
    private fun filterMessagesAfterDetailPageStart(cacheMessages: List<CaptionMessage>): List<CaptionMessage> {

        // An empty cache, or a start index at or past the cache size, yields an empty list. For
        // example, start 5 with 5 cached messages returns nothing.
        if (cacheMessages.isEmpty() || detailPageStartIndex >= cacheMessages.size) {
            return emptyList()
        }

        // The depth is read from the API rather than from cacheMessages.size and falls back to 0
        // when the API or cache is null.
        val lastIndex = captionApi?.messageCache()?.depth() ?: 0
        ZmLog.d(
            TAG,
            "filterMessagesAfterDetailPageStart: detailPageStartIndex = $detailPageStartIndex, lastIndex = $lastIndex, cache size = ${cacheMessages.size}"
        )

        // Worked example: start index 5 and depth 30 give a gap of 25, so the first branch keeps
        // the last 20 messages.
        val gap = lastIndex - detailPageStartIndex

        return if (gap > 20) {
            val filteredIndex = cacheMessages.takeLast(20)
            filteredIndex
        } else if (detailPageStartIndex > 0) {
            // With start 5, depth 12 and a gap of 7, this drops 4 entries and keeps the messages
            // from position 4 onward.
            cacheMessages.drop(detailPageStartIndex - 1)
        } else {
            // Reached only when the start index is 0 or below. At 0 the whole cache is shown; a
            // negative value yields an empty list.
            val filteredMessages: List<CaptionMessage> = if (detailPageStartIndex == 0) {
                cacheMessages
            } else {
                emptyList()
            }

            ZmLog.d(
                TAG,
                "filterMessagesAfterDetailPageStart: size = ${filteredMessages.size}"
            )
            filteredMessages
        }

    }

    fun onCaptionStateChanged(isEnabled: Boolean, isTranslationEnabled: Boolean) {
        // The state copy and the refresh run in clearScope, not on the caller's stack.
        clearScope.launch {
            ZmLog.d(TAG, "onCaptionStateChanged: enabled=$isEnabled, translation=$isTranslationEnabled")
            _uiState.value = _uiState.value.copy(
                captionsEnabled = isEnabled,
                isTranslationOn = isTranslationEnabled
            )
            refreshDetailPage()
        }
    }

    /**
     * Clears the start point and the seeded list, so the next initializeDetailMessages call seeds
     * again.
     */
    private fun clearDetailPageState() {
        detailPageStartTime = 0L
        detailPageStartIndex = 0
        detailMessages = null
        ZmLog.d(TAG, "clearDetailPageState: detail page state cleared")
    }

    /**
     * Projects the current DetailUiState into the list view's state. Here firstId comes from the
     * first caption's timestamp, not its messageId, and is 0 when the list is empty.
     */
    private fun createListState(): ListState {
        val currentState = try {
            _uiState.value
        } catch (e: Exception) {
            DetailUiState.create()
        }

        return ListState(
            messages = currentState.localCaptions,
            isEmpty = true,
            showEmpty = currentState.showEmpty,
            shouldAutoScroll = currentState.shouldAutoScroll,
            firstId = currentState.localCaptions.firstOrNull()?.timestamp ?: 0L,
            isScrollToTopButtonVisible = currentState.isScrollToTopButtonVisible,
            isScrollToBottomButtonVisible = currentState.isScrollToTopButtonVisible
        )
    }

    /**
     * Builds a fixed header each time; resetHeaderState republishes it.
     */
    private fun createHeaderState(): HeaderState {
        return HeaderState("Captions", false, true, false, true, false, false)
    }

    /**
     * Flips the user's auto-scroll preference, which updateDetailList checks on the next update.
     */
    private fun toggleOption() {
        val currentState = _uiState.value

        _uiState.value = currentState.copy(
            userAutoScroll = !currentState.userAutoScroll,
        )
    }

    private fun handleCloseClicked() {
        ZmLog.d(TAG, "handleCloseClicked")
        captionApi?.closeDetailPanel()
    }

    private fun handleRefreshMessages() {
        ZmLog.d(TAG, "handleRefreshMessages")
    }

    private fun handleSaveClicked() {
        ZmLog.d(TAG, "handleSaveClicked")
        clearScope.launch {
            _events.emit(DetailEvent.SaveCaptions)
        }
    }

    private fun handleScrollToBottomClicked() {
        clearScope.launch {
            _events.emit(DetailEvent.ScrollToBottom)
        }
    }

    /**
     * Sent after the UI has performed a scroll, so the same shouldAutoScroll flag does not trigger
     * it again.
     */
    private fun clearTransientFlags() {
        _uiState.value = _uiState.value.copy(
            shouldAutoScroll = false
        )
    }

    /**
     * The callback takes priority over the API; createNavigateCallback uses the same order.
     */
    private fun handleBackClicked() {
        val callback = navigateToSettingsCallback
        if (callback != null) {
            callback.invoke()
        } else {
            captionApi?.returnToSettings()
        }
    }

    /**
     * Chooses between hide and show from the inSettings flag, which is set only by the
     * EnterSettings and ExitSettings actions, not by this toggle.
     */
    private fun handleSettingsToggled() {
        clearScope.launch {
            if (_uiState.value.inSettings) {
                hideSettingsPanel()
            } else {
                showSettingsPanel()
            }
        }
    }

    private fun enableSettingsPanel() {
        _uiState.value = _uiState.value.copy(
            inSettings = true
        )
    }

    private fun disableSettingsPanel() {
        _uiState.value = _uiState.value.copy(
            inSettings = false
        )
    }

    /**
     * The header is reset synchronously and the event is emitted in its own coroutine.
     */
    private fun hideSettingsPanel() {
        resetHeaderState()
        clearScope.launch {
            _events.emit(DetailEvent.HideSettings)
        }
    }

    /**
     * Seeds the list with just the newest cached caption and forces auto-scroll. It does nothing
     * if the list is already seeded or the cache has no last caption.
     */
    private fun initializeDetailMessages() {
        if (detailMessages != null) {
            return
        }

        val lastMessage = captionApi?.messageCache()?.lastCaption()
        if (lastMessage != null) {
            val initialMessages = mutableListOf(lastMessage)
            detailMessages = initialMessages

            val currentState = _uiState.value
            _uiState.value = currentState.copy(
                localCaptions = initialMessages,
                total = initialMessages.size,
                shouldAutoScroll = true,
                firstId = initialMessages.firstOrNull()?.messageId
            )
            _listState.value = createListState()
        }
    }

    /**
     * Runs from the caption state, UI state and restore paths; because of the guard in
     * initializeDetailMessages, only the first call seeds the list.
     */
    private fun refreshDetailPage() {
        resetHeaderState()
        initializeDetailMessages()
    }

    override fun onCaptionUIStateChanged() {
        ZmLog.d(TAG, "onCaptionUIStateChanged: ")
        refreshDetailPage()
    }

    /**
     * Call when the page opens: the start point must be recorded before later onMessagesUpdated
     * calls filter against it.
     */
    fun initializeDetailPage() {
        ZmLog.d(TAG, "initializeDetailPage")
        recordDetailPageStartPoint()
        restoreCaptionState()
    }

    private fun recordDetailPageStartPoint() {
        detailPageStartTime = System.currentTimeMillis()
        // A null API or cache records 0, which makes the filter show the whole cache.
        val messageCacheSize = captionApi?.messageCache()?.depth() ?: 0
        detailPageStartIndex = messageCacheSize
        ZmLog.d(
            TAG,
            "recordDetailPageStartPoint: timestamp=$detailPageStartTime, detailPageStartIndex=$detailPageStartIndex"
        )
    }

    private fun showSettingsPanel() {
        resetHeaderState()
        clearScope.launch {
            _events.emit(DetailEvent.ShowSettings)
        }
    }

    private fun resetHeaderState() {
        _header.value = createHeaderState()
    }

    /**
     * Loads the open state and caption config from the API. Any exception is logged and leaves the
     * state as it was.
     */
    private fun restoreCaptionState() {
        val api = captionApi ?: return

        try {
            val config = api.config()
            val isOpen = api.isOpen()

            // The open state is stored as showEmpty and copied into ListState the next time it is
            // built.
            _uiState.value = _uiState.value.copy(
                showEmpty = isOpen,
                captionsEnabled = config.isEnable(),
                isTranslationOn = config.isTranslationEnable()
            )

            refreshDetailPage()

        } catch (e: Exception) {
            ZmLog.e(TAG, "Error initializing detail controller: ${e.message}")
        }
    }

    /**
     * Drops the start point, the seeded list and the back callback; the state flows keep their
     * last values.
     */
    fun resetState() {
        ZmLog.d(TAG, "resetState called")
        clearDetailPageState()
        navigateToSettingsCallback = null
    }

    /**
     * Reads the callback when invoked, not when created, so a later setNavigateToSettingsCallback
     * or resetState takes effect.
     */
    fun createNavigateCallback(): () -> Unit {
        return { navigateToSettingsCallback?.invoke() ?: captionApi?.returnToSettings() }
    }

    /**
     * Unregisters first so no update callback arrives while the state is being cleared.
     */
    override fun onClear() {
        ZmLog.d(TAG, "onClear called")
        dispatcher.unregister(this)
        clearDetailPageState()
        resetState()
        super.onClear()
    }

    override fun onPrepare() {
        super.onPrepare()
        restoreCaptionState()
        // Registers after the state is restored, so the first cache update sees the API-derived
        // flags.
        dispatcher.register(this)
    }

    /**
     * The four getters expose read-only views of the internal flows.
     */
    fun getListStateFlow(): StateFlow<ListState> {
        return listState
    }

    fun getUiState(): StateFlow<DetailUiState> {
        return uiState
    }

    fun getEvents(): SharedFlow<DetailEvent> {
        return events
    }

    fun getHeaderState(): StateFlow<HeaderState> {
        return header
    }
}

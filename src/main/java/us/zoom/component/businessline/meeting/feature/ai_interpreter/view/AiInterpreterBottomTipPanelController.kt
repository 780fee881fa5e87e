/*
 * Drives a bottom sheet panel for AI interpretation by tracking which page is showing and exposing
 * state flows for the UI to read. bind() starts the settings store and the action handler, then
 * keeps two collectors running. The first rebuilds the setting list, the volume and four option
 * sheets from the manager's setting state. The second combines that setting state with the
 * interpreter state to produce the selected-name texts. Taps and selections from the UI are
 * forwarded to the action handler, and page changes update currentPage and notify the constructor
 * callback. release() stops the store and the analytics tracker, so call it once the panel is no
 * longer bound.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.view

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.IAiInterpreterMgr
import us.zoom.proguard.AiInterpreterOptionSheet
import us.zoom.proguard.AiInterpreterSettingItem
import us.zoom.proguard.AiInterpreterSettingRoute
import us.zoom.proguard.AiInterpreterSettingTextItem
import us.zoom.proguard.AiInterpreterSettingUiState
import us.zoom.proguard.AiInterpreterUiState
import us.zoom.proguard.MeetingFeatureProvider
import us.zoom.proguard.ZmLog
import us.zoom.proguard.toSettingListItems
import us.zoom.videomeetings.R

/**
 * initialPage is only the starting value of currentPage. onCurrentPageChanged is called with every
 * page that onPageChanged sets afterwards, but not with the initial page.
 */
class AiInterpreterBottomTipPanelController(
    initialPage: AiInterpreterBottomSheetPage = AiInterpreterBottomSheetPage.Status,
    private val onCurrentPageChanged: (AiInterpreterBottomSheetPage) -> Unit = {},
) {

    companion object {
        private const val TAG = "AiInterpreterBottomTipPanelController"
    }

    // The manager and its store, handler and tracker are resolved once at construction and shared
    // by every method.
    private val interpreterMgr: IAiInterpreterMgr =
        MeetingFeatureProvider.meetingFeatures().aiInterpreter().manager()
    private val actionHandler = interpreterMgr.di.actionHandler()
    private val settingsStore = interpreterMgr.di.settingsStore()
    private val analyticsTracker = interpreterMgr.di.analyticsTracker()

    // Only onPageChanged writes this flow, so each change also reaches onCurrentPageChanged.
    private val _currentPage = MutableStateFlow(initialPage)
    val currentPage = _currentPage.asStateFlow()

    private val _languageItems = MutableStateFlow<List<AiInterpreterSettingItem>>(emptyList())
    val languageItems = _languageItems.asStateFlow()

    private val _translateYourVoiceTip = MutableStateFlow<AiInterpreterOptionSheet?>(null)
    val translateYourVoiceTip = _translateYourVoiceTip.asStateFlow()

    private val _spokenLanguageTip = MutableStateFlow<AiInterpreterOptionSheet?>(null)
    val spokenLanguageTip = _spokenLanguageTip.asStateFlow()

    private val _hearLanguageTip = MutableStateFlow<AiInterpreterOptionSheet?>(null)
    val hearLanguageTip = _hearLanguageTip.asStateFlow()

    private val _voiceStyleTip = MutableStateFlow<AiInterpreterOptionSheet?>(null)
    val voiceStyleTip = _voiceStyleTip.asStateFlow()

    // Stays at 1f until the first setting state arrives and updateLanguageList copies the store's
    // volume.
    private val _volume = MutableStateFlow(1f)
    val volume = _volume.asStateFlow()

    // Unlike the other two texts, this one stays null rather than empty when there is no
    // spoken-language option.
    private val _spokenLanguageText = MutableStateFlow<String?>(null)
    val spokenLanguageText = _spokenLanguageText.asStateFlow()

    private val _hearLanguageText = MutableStateFlow("")
    val hearLanguageText = _hearLanguageText.asStateFlow()

    private val _translateYourVoiceText = MutableStateFlow("")
    val translateYourVoiceText = _translateYourVoiceText.asStateFlow()

    // These references live in fields, so every rebuild of the list and option sheets is passed
    // the same function instances.
    private val onClickTranslateYourVoiceAction: () -> Unit = ::onClickTranslateYourVoiceItem
    private val onClickSpokenLanguageAction: () -> Unit = ::onClickSpokenLanguageItem
    private val onClickHearLanguageAction: () -> Unit = ::onClickHearLanguageItem
    private val onClickVoiceStyleAction: () -> Unit = ::onClickVoiceStyleItem

    private val onSelectedTranslateYourVoiceAction: (Int) -> Unit = ::onSelectedTranslateYourVoiceItemChanged
    private val onSelectedSpokenLanguageAction: (Int) -> Unit = ::onSelectedSpokenLanguageItemChanged
    private val onSelectedHearLanguageAction: (Int) -> Unit = ::onSelectedHearLanguageItemChanged
    private val onSelectedVoiceStyleAction: (Int) -> Unit = ::onSelectedVoiceStyleItemChanged

    // These getters query the manager on every access instead of caching a flow.
    val interpreterState: StateFlow<AiInterpreterUiState>
        get() = interpreterMgr.uiState.interpreterState()

    val actionFlow: StateFlow<AiInterpreterSettingRoute>
        get() = interpreterMgr.uiState.settingRoute()

    // Because coroutineScope waits for its children, bind only returns once both launched
    // collectors have finished. Cancelling the calling coroutine ends both.
    suspend fun bind() = coroutineScope {
        ZmLog.e(TAG, "[bind]")

        // The store is started and the handler bound before the collectors launch, which runs that
        // setup ahead of the first state being processed.
        settingsStore.start()

        actionHandler.bind()

        launch {
            interpreterMgr.uiState.settingUiState().collect { uiState ->
                ZmLog.e(TAG, "[aiInterpreterSettingUiState] uiState:$uiState")
                // Every emission rebuilds the list and all four sheets. An option missing from the
                // state clears its sheet to null.
                updateLanguageList(uiState)
                updateTranslateYourVoiceTip(uiState)
                updateSpokenLanguageTip(uiState)
                updateHearLanguageTip(uiState)
                updateVoiceStyleTip(uiState)
            }
        }

        // combine emits only after both flows have produced a value, then emits again whenever
        // either of them changes.
        launch {
            // Mirror the selected option names into the text flows
            combine(
                interpreterMgr.uiState.interpreterState(),
                interpreterMgr.uiState.settingUiState()
            ) { interpreterUiState, settingsUiState ->
                interpreterUiState to settingsUiState
            }.collect { (interpreterUiState, settingsUiState) ->
                _spokenLanguageText.value = settingsUiState.spokenLanguage()?.selectedName()
                // If the state has no hear-language option, the text depends on the interpreter:
                // when it is active the store's default language name is shown, and when it is
                // inactive the text is "".
                _hearLanguageText.value =
                    settingsUiState.hearLanguage()?.selectedName()
                        ?: (if (interpreterUiState.isActive()) settingsStore.defaultLanguageName() else "")
                // A missing option or a null selected name both become "".
                _translateYourVoiceText.value = settingsUiState.translateYourVoice()?.selectedName().orEmpty()
            }
        }
    }

    // Only the handler is told here. The volume flow changes later, when the resulting setting
    // state is collected.
    fun setVolume(value: Float) {
        actionHandler.setVolume(value)
    }

    fun onBackToStatus() {
        onPageChanged(AiInterpreterBottomSheetPage.Status)
    }

    // From the setting list, Back leaves settings for the Status page. From any sub-route, such as
    // HearLanguage, Back returns to the setting list and the page stays on Settings.
    fun onBack() {
        if (actionFlow.value == AiInterpreterSettingRoute.SettingList) {
            onPageChanged(AiInterpreterBottomSheetPage.Status)
        } else {
            actionHandler.navigateTo(AiInterpreterSettingRoute.SettingList)
        }
    }

    // The route is reset first so that the Settings page always opens at the list, not at the last
    // sub-route visited.
    fun onToSettingPage() {
        actionHandler.navigateTo(AiInterpreterSettingRoute.SettingList)
        onPageChanged(AiInterpreterBottomSheetPage.Settings)
    }

    fun onStopClicked() {
        actionHandler.stopTranslateYourVoice()
    }

    fun onToSelectPage() {
        onPageChanged(AiInterpreterBottomSheetPage.LanguageSelect)
    }

    // The action handler bound in bind is not touched here.
    fun release() {
        settingsStore.release()
        analyticsTracker.stop()
    }

    // The flow is updated before the callback runs, so the callback sees the new currentPage
    // value.
    private fun onPageChanged(page: AiInterpreterBottomSheetPage) {
        _currentPage.value = page
        onCurrentPageChanged(page)
    }

    private fun onClickHearLanguageItem() {
        actionHandler.navigateTo(AiInterpreterSettingRoute.HearLanguage)
    }

    private fun onClickSpokenLanguageItem() {
        actionHandler.navigateTo(AiInterpreterSettingRoute.SpokenLanguage)
    }

    private fun onClickTranslateYourVoiceItem() {
        actionHandler.navigateTo(AiInterpreterSettingRoute.TranslateYourVoice)
    }

    private fun onClickVoiceStyleItem() {
        actionHandler.navigateTo(AiInterpreterSettingRoute.VoiceStyle)
    }

    // Each selection handler passes the index from the option sheet to the action handler
    // unchanged.
    private fun onSelectedHearLanguageItemChanged(selectedIndex: Int) {
        actionHandler.selectHearLanguage(selectedIndex)
    }

    private fun onSelectedSpokenLanguageItemChanged(selectedIndex: Int) {
        actionHandler.selectSpokenLanguage(selectedIndex)
    }

    private fun onSelectedTranslateYourVoiceItemChanged(selectedIndex: Int) {
        actionHandler.selectTranslateYourVoice(selectedIndex)
    }

    private fun onSelectedVoiceStyleItemChanged(selectedIndex: Int) {
        actionHandler.selectVoiceStyle(selectedIndex)
    }

    // The volume is refreshed here because this method runs for every setting state.
    private fun updateLanguageList(uiState: AiInterpreterSettingUiState) {
        _volume.value = uiState.volume()

        _languageItems.value = uiState.toSettingListItems(
            onClickTranslateYourVoiceAction,
            onClickSpokenLanguageAction,
            onClickHearLanguageAction,
            onClickVoiceStyleAction
        ).filterNot {
            // Text items whose resource id matches this string are removed from the list, and
            // every other item is kept in order.
            it is AiInterpreterSettingTextItem
                    && it.textResId() == R.string.zm_ai_interpreter_meeting_setting_my_1127445
        }
    }

    // Each sheet pairs the option state with the matching selection callback.
    private fun updateHearLanguageTip(uiState: AiInterpreterSettingUiState) {
        _hearLanguageTip.value = uiState.hearLanguage()?.let {
            AiInterpreterOptionSheet(it, onSelectedHearLanguageAction)
        }
    }

    private fun updateSpokenLanguageTip(uiState: AiInterpreterSettingUiState) {
        _spokenLanguageTip.value = uiState.spokenLanguage()?.let {
            AiInterpreterOptionSheet(it, onSelectedSpokenLanguageAction)
        }
    }

    private fun updateTranslateYourVoiceTip(uiState: AiInterpreterSettingUiState) {
        _translateYourVoiceTip.value = uiState.translateYourVoice()?.let {
            AiInterpreterOptionSheet(it, onSelectedTranslateYourVoiceAction)
        }
    }

    private fun updateVoiceStyleTip(uiState: AiInterpreterSettingUiState) {
        _voiceStyleTip.value = uiState.voiceStyle()?.let {
            AiInterpreterOptionSheet(it, onSelectedVoiceStyleAction)
        }
    }
}

/*
 * Drives the caption settings screens. It holds the current page as a state flow, a snapshot of
 * caption settings rebuilt from the caption API, and one-shot event flows that the UI collects for
 * loading, language choice and navigation. The show and switch methods move uiMode between pages,
 * and previousUIMode records where Back should go; backToParent reads it to either reopen the
 * Detail page or hand navigation to the caption API. Setting changes go through the API and then
 * rebuild the snapshot. onPrepare builds the state and registers with the dispatcher, and onClear
 * unregisters and resets to SETTINGS.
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
import us.zoom.component.features.captions.data.LanguageType
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.AppFacade
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionDialogState
import us.zoom.proguard.CaptionEventDispatcher
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionUiListener
import us.zoom.proguard.CaptionUiState2
import us.zoom.proguard.ZmLog

/**
 * Every call on captionApi is null-safe, so with a null API the controller still navigates locally
 * but setting calls do nothing and the settings snapshot falls back to the default state.
 */
class ZmCaptionPageController(
    private val captionApi: CaptionApi?,
    private val appContext: Context,
    private val dispatcher: CaptionEventDispatcher,
) : ZmAbsComposePageController(), CaptionUiListener {

    private val uiMode = MutableStateFlow(CaptionUIMode.SETTINGS)
    val uiModeFlow: StateFlow<CaptionUIMode> = uiMode.asStateFlow()
    /**
     * Return target for backToParent; null means leave the caption pages through the API. The
     * switch methods set it by per-page rules, and it is cleared on prepare, on clear and on each
     * back step.
     */
    private var previousUIMode: CaptionUIMode? = null

    /**
     * Built during construction, so the API is queried once before onPrepare;
     * refreshCaptionSettings rebuilds it later.
     */
    private val captionSettingsMutable = MutableStateFlow(buildCaptionSettingState())

    val captionSettingsFlow: StateFlow<CaptionUiState2> = captionSettingsMutable.asStateFlow()

    companion object {
        private const val TAG = "ZmCaptionPageController"
    }

    override fun getContext(): Context = appContext

    /**
     * Only logs the count; the message list is not kept or shown here.
     */
    override fun onMessagesUpdated(cache: List<CaptionMessage>) {
        ZmLog.d(
            TAG,
            "onMessageUpdated: received ${cache.size} messages"
        )
    }

    override fun onMessageReceived(msg: CaptionMessage) {
        // Single messages are not handled by this page
    }

    /**
     * Rebuilds the local snapshot before notifying the shared caption controller, so this page's
     * flow already holds the new state when that call runs.
     */
    fun setOriginalAndTranslation(enable: Boolean){
        ZmLog.d(TAG, "enableOriginalAndTranslation: $enable")
        captionApi?.enableOriginalAndTranslation(enable)
        refreshCaptionSettings()
        AppFacade.getCaptionComponent().getCaptionController().onCaptionUIStateChanged()
    }

    /**
     * Hides the bottom sheet and stores the checkbox after saving the language selection;
     * applyDoNotAskAgain below does the same without saving.
     */
    fun onSaveClick(doNotAskAgainChecked: Boolean) {
        ZmLog.d(TAG, "onSaveClick: ")
        captionApi?.saveLanguageSelection()
        clearUiState()
        saveDoNotAskMeChecked(doNotAskAgainChecked)
    }
    fun applyDoNotAskAgain(doNotAskAgainChecked: Boolean) {
        clearUiState()
        saveDoNotAskMeChecked(doNotAskAgainChecked)
    }

    /**
     * Each mode maps to its private switch helper, which also applies that page's previousUIMode
     * rule.
     */
    fun switchUIMode(mode: CaptionUIMode) {
        when (mode) {
            CaptionUIMode.SPEAKING_LANGUAGE_SELECTOR -> switchToSpeakingLanguageSelector()
            CaptionUIMode.TRANSLATION_LANGUAGE_SELECTOR -> switchToTranslationLanguageSelector()
            CaptionUIMode.SETTINGS -> switchToSettingsPage()
            CaptionUIMode.FULL_TRANSCRIPTION -> switchToFullTranscriptionPage()
            CaptionUIMode.HOST_SETTING -> switchToHostSettingPage()
            CaptionUIMode.ADVANCED_SETTING -> switchToAdvancedSettingPage()
            CaptionUIMode.PRIMARY_LANGUAGE_SELECTOR -> switchToPrimaryLanguageSelector()
            CaptionUIMode.SECONDARY_LANGUAGE_SELECTOR -> switchToSecondaryLanguageSelector()
            CaptionUIMode.DETAIL -> switchToDetailPage()
        }
    }


    fun enableCaptions(enable: Boolean){
        ZmLog.d(TAG, "enableCaptions: $enable")
        captionApi?.setCaptionsEnabled(enable, false)
        refreshCaptionSettings()
    }

    /**
     * Combines the API's settings state with the lock flag into one snapshot. With no API the
     * default state is used and isLocked is false; any exception from the API is logged and also
     * yields the default state, so callers never see it thrown.
     */
    private fun buildCaptionSettingState(): CaptionUiState2 {
        return try {
            val baseState = captionApi?.getCaptionSettingState() ?: CaptionUiState2.defaultState()
            val isHostUser = captionApi?.isCaptionSettingLocked() ?: false
            val finalState = baseState.copy(isLocked = isHostUser)
            ZmLog.d(TAG, "getLatestCaptionSettingUIState: isLocked=$isHostUser, state=$finalState")
            finalState

        } catch (e: Exception) {
            ZmLog.e(TAG, "Error getting caption setting state: ${e.message}")
            CaptionUiState2.defaultState()
        }
    }
    /**
     * Only showBottomSheet is changed here, by clearUiState on save or apply; the other fields
     * keep their defaults.
     */
    private val uiStateMutable = MutableStateFlow(CaptionDialogState.defaultState())
    val uiStateFlow: StateFlow<CaptionDialogState> get() = uiStateMutable
    private fun clearUiState() {
        uiStateMutable.value = uiStateFlow.value.copy(
            showBottomSheet = false
        )
    }
    /**
     * Skips the refresh when there is no API, which leaves the construction-time snapshot in
     * place; refresh errors are logged rather than thrown.
     */
    private fun initializeController(){
        ZmLog.d(TAG, "initializeController called")
        captionApi?.let {
            try {
                refreshCaptionSettings()
            } catch (e: Exception) {
                ZmLog.e(TAG, "Error initializing controller: ${e.message}")
            }
        }
    }

    /**
     * Persists the checkbox under a fixed preference key, so the choice outlives this controller.
     */
    private fun saveDoNotAskMeChecked(doNotAskAgainChecked: Boolean) {
        ZmLog.d(TAG,"saveDoNotAskMeChecked() called with: doNotAskAgainChecked = $doNotAskAgainChecked")
        PreferenceUtil.saveBooleanValue(
            "ZM_DONT_SHOW_SELECT_MY_CAPTION_LANG_DIALOG",
            doNotAskAgainChecked
        )
    }
    /**
     * Example: entered from SETTINGS, previousUIMode becomes SETTINGS, so a later backToParent
     * takes its else branch and calls navigateBack; entered from any other mode, the saved value
     * stays as it was.
     */
    private fun switchToAdvancedSettingPage() {
        ZmLog.d(TAG, "switchToAdvancedSettingPage - switching to Advanced mode")

        // Remember SETTINGS only when coming from it; otherwise keep the saved value
        if (uiMode.value == CaptionUIMode.SETTINGS) {
            previousUIMode = uiMode.value
            ZmLog.d(TAG, "switchToHostSettingPage: cleared previousUIMode")
        }

        uiMode.value = CaptionUIMode.ADVANCED_SETTING
    }

    /**
     * Switch to Full Transcription page
     */
    private fun switchToFullTranscriptionPage() {
        // Entered from SETTINGS, a later backToParent leaves through the API; entered from
        // elsewhere, previousUIMode keeps its value, for example DETAIL saved by
        // switchToSettingsPage.
        ZmLog.d(TAG, "switchToFullTranscriptionPage - switching to FULL_TRANSCRIPTION mode")
        // Clear previousUIMode only when coming from SETTINGS
        if (uiMode.value == CaptionUIMode.SETTINGS) {
            previousUIMode = null
            ZmLog.d(TAG, "switchToFullTranscriptionPage: cleared previousUIMode")
        }
        uiMode.value = CaptionUIMode.FULL_TRANSCRIPTION
    }
    /**
     * Same rule as the full transcription page: SETTINGS as origin clears the return target, and
     * any other origin keeps it.
     */
    private fun switchToHostSettingPage() {
        ZmLog.d(TAG, "switchToHostSettingPage - switching to HOST_SETTING mode")

        // Clear previousUIMode only when coming from SETTINGS
        if (uiMode.value == CaptionUIMode.SETTINGS) {
            previousUIMode = null
            ZmLog.d(TAG, "switchToHostSettingPage: cleared previousUIMode")
        }

        uiMode.value = CaptionUIMode.HOST_SETTING
    }

    /**
     * Switch to primary language selector page
     */
    private fun switchToPrimaryLanguageSelector() {
        // Unlike the other pages, the primary and secondary selectors always record the current
        // mode, whatever it is.
        ZmLog.d(TAG, "switchToPrimaryLanguageSelector - switching to PRIMARY_LANGUAGE_SELECTOR mode")
        previousUIMode = uiMode.value
        uiMode.value = CaptionUIMode.PRIMARY_LANGUAGE_SELECTOR
    }

    /**
     * Switch to secondary language selector page
     */
    private fun switchToSecondaryLanguageSelector() {
        ZmLog.d(TAG, "switchToSecondaryLanguageSelector - switching to SECONDARY_LANGUAGE_SELECTOR mode")
        previousUIMode = uiMode.value
        uiMode.value = CaptionUIMode.SECONDARY_LANGUAGE_SELECTOR
    }

    /**
     * The speaking and translation selectors follow the clear-only-from-SETTINGS rule.
     */
    private fun switchToSpeakingLanguageSelector() {
        ZmLog.d(TAG, "switchToSpeakingLanguageSelector - switching to SPEAKING_LANGUAGE_SELECTOR mode")
        if (uiMode.value == CaptionUIMode.SETTINGS) {
            previousUIMode = null
            ZmLog.d(TAG, "switchToSpeakingLanguageSelector: cleared previousUIMode")
        }
        uiMode.value = CaptionUIMode.SPEAKING_LANGUAGE_SELECTOR
    }

    /**
     * Switch to translation language selector page
     */
    private fun switchToTranslationLanguageSelector() {
        ZmLog.d(TAG, "switchToTranslationLanguageSelector - switching to TRANSLATION_LANGUAGE_SELECTOR mode")
        if (uiMode.value == CaptionUIMode.SETTINGS) {
            previousUIMode = null
            ZmLog.d(TAG, "switchToTranslationLanguageSelector: cleared previousUIMode")
        }
        uiMode.value = CaptionUIMode.TRANSLATION_LANGUAGE_SELECTOR
    }

    /**
     * Refresh caption settings state after changes
     */
    private fun refreshCaptionSettings() {
        // Replaces the whole snapshot; collectors of captionSettingsFlow get a new value only when
        // it is not equal to the last one.
        captionSettingsMutable.value = buildCaptionSettingState()
    }

    /**
     * Unregisters first, then resets navigation to SETTINGS with no return target, and calls the
     * base class last. This is the reverse of onPrepare, which calls the base class first and
     * registers last.
     */
    override fun onClear() {
        ZmLog.d(TAG, "onClear called")
        // Unregister from centralized dispatcher
        dispatcher.unregister(this)
        // Clear navigation state
        previousUIMode = null
        uiMode.value = CaptionUIMode.SETTINGS
        super.onClear()
    }

    /**
     * Registration with the dispatcher comes only after the snapshot has been rebuilt.
     */
    override fun onPrepare() {
        ZmLog.d(TAG, "onPrepare: ")
        super.onPrepare()

        // Clear previous state
        previousUIMode = null

        // Initialize controller state
        initializeController()

        // Register with centralized dispatcher
        dispatcher.register(this)
    }


    /**
     * Example: DETAIL, then the detail page's settings callback, leaves previousUIMode as DETAIL,
     * so Back reopens Detail. Any other value, including null or SETTINGS, asks the API to
     * navigate back. Both branches clear the target first, so a second Back from Detail leaves the
     * pages.
     */
    fun backToParent() {
        ZmLog.d(TAG, "backToParent: previousUIMode=$previousUIMode")
        when (previousUIMode) {
            // If the previous mode is Detail, go back to it instead of exiting
            CaptionUIMode.DETAIL -> {
                ZmLog.d(TAG, "backToParent: returning to Detail from Settings")
                previousUIMode = null
                switchToDetailPage()
            }

            else -> {
                ZmLog.d(TAG, "backToParent: returning to parent page")
                previousUIMode = null
                captionApi?.navigateBack()
            }
        }
    }


    fun closePage() {
        captionApi?.closePage()
    }



    fun enableTranslation(){
        ZmLog.d(TAG, "enableTranslation")
        captionApi?.enableTranslation()
        refreshCaptionSettings()
    }
    /**
     * These shared flows have no replay or buffer, so an event emitted while nothing collects is
     * dropped, and emit suspends until every active collector takes it.
     */
    private val languageEvents = MutableSharedFlow<LanguageType>()

    val languageFlow: SharedFlow<LanguageType> = languageEvents.asSharedFlow()

    private val captionToggleEvents = MutableSharedFlow<Boolean>()
    val captionToggleFlow: SharedFlow<Boolean> = captionToggleEvents.asSharedFlow()


    private val pageLoadingEvents = MutableSharedFlow<Boolean>()
    val pageLoadingFlow: SharedFlow<Boolean> = pageLoadingEvents.asSharedFlow()

    private val transcriptLoadingEvents = MutableSharedFlow<Boolean>()
    val transcriptLoadingFlow: SharedFlow<Boolean> = transcriptLoadingEvents.asSharedFlow()

    /**
     * The events are emitted in a coroutine on clearScope, while the mode switch below runs at
     * once. Collectors may therefore see the new uiMode before the loading and action events.
     */
    fun showAdvancedSettings(){
        ZmLog.d(TAG, "showAdvancedSettings")
        clearScope.launch {
            pageLoadingEvents.emit(true)
            actionEvents.emit(CaptionNavAction.Back)
        }
        switchToAdvancedSettingPage()
    }

    fun showHostSettings(){
        ZmLog.d(TAG, "showHostSettings")
        clearScope.launch {
            pageLoadingEvents.emit(true)
            actionEvents.emit(CaptionNavAction.Detail)
        }
        switchToHostSettingPage()
    }

    /**
     * Tells collectors which language list to show as the selector opens; the other selector
     * methods follow the same pattern with their own LanguageType.
     */
    fun showPrimaryLanguageSelector(){
        ZmLog.d(TAG, "showPrimaryLanguageSelector")
        clearScope.launch {
            languageEvents.emit(LanguageType.PRIMARY_LANGUAGE)
            actionEvents.emit(CaptionNavAction.NavigateToMode(CaptionUIMode.PRIMARY_LANGUAGE_SELECTOR))
        }
        switchToPrimaryLanguageSelector()
    }
    fun showSecondaryLanguageSelector(){
        ZmLog.d(TAG, "showSecondaryLanguageSelector")
        clearScope.launch {
            languageEvents.emit(LanguageType.SECONDARY_LANGUAGE)
            actionEvents.emit(CaptionNavAction.NavigateToMode(CaptionUIMode.SECONDARY_LANGUAGE_SELECTOR))
        }
        switchToSecondaryLanguageSelector()
    }
    fun showSpeakingLanguageSelector(){
        ZmLog.d(TAG, "showSpeakingLanguageSelector")
        clearScope.launch {
            languageEvents.emit(LanguageType.SPEAKING)
            actionEvents.emit(CaptionNavAction.NavigateToMode(CaptionUIMode.SPEAKING_LANGUAGE_SELECTOR))
        }
        switchToSpeakingLanguageSelector()
    }
    fun showTranslationLanguageSelector(){
        ZmLog.d(TAG, "showTranslationLanguageSelector")
        clearScope.launch {
            languageEvents.emit(LanguageType.TRANSLATION)
            actionEvents.emit(CaptionNavAction.NavigateToMode(CaptionUIMode.TRANSLATION_LANGUAGE_SELECTOR))
        }
        switchToTranslationLanguageSelector()
    }
    /**
     * Dispatcher callback; rebuilds the snapshot from the API.
     */
    override fun onCaptionUIStateChanged() {
        ZmLog.d(TAG, "onCaptionUIStateChanged: ")
        refreshCaptionSettings()
    }
    private val actionEvents = MutableSharedFlow<CaptionNavAction>()
    val actionFlow: SharedFlow<CaptionNavAction> = actionEvents.asSharedFlow()

    /**
     * Emits a transcript loading flag and a Close action, then switches to FULL_TRANSCRIPTION.
     */
    fun showViewFullTranscript(){
        ZmLog.d(TAG, "showViewFullTranscript")
        clearScope.launch {
            transcriptLoadingEvents.emit(true)
            actionEvents.emit(CaptionNavAction.Close)
        }
        switchToFullTranscriptionPage()
    }

    /**
     * Installs a callback on the shared detail controller that switches to SETTINGS. That switch
     * stores DETAIL as previousUIMode, which is how backToParent returns here. The detail
     * controller is initialized again on each call.
     */
    fun switchToDetailPage() {
        ZmLog.d(TAG, "switchToDetailPage - switching to DETAIL mode")

        uiMode.value = CaptionUIMode.DETAIL

        val detailController = AppFacade.getCaptionComponent().getDetailController()
        detailController.setNavigateToSettingsCallback {
            switchToSettingsPage()
        }
        detailController.initializeDetailPage()

        uiMode.value = CaptionUIMode.DETAIL
    }

    /**
     * Always records the mode it leaves, even SETTINGS itself, so a second call overwrites a saved
     * DETAIL with SETTINGS.
     */
    fun switchToSettingsPage() {
        ZmLog.d(TAG, "switchToSettingsPage - switching to SETTINGS mode")

        previousUIMode = uiMode.value

        ZmLog.d(TAG, "switchToSettingsPage: previousUIMode=$previousUIMode")

        uiMode.value = CaptionUIMode.SETTINGS
    }
}

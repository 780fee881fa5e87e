/*
 * Backs the caption advanced settings page by holding the current page mode, the latest caption
 * state and two one-shot event streams for the UI to collect. Caption state is read from
 * captionApi, with the host's language lock laid over it. It is reloaded on prepare, on
 * initializeAdvancedSettings and whenever the dispatcher reports a caption UI change. The
 * show*LanguageSelector methods emit a language type and a navigation action, then switch the
 * mode. switchToSettingsPage and backToParent use previousUIMode to decide whether going back
 * stays on the page or closes it, and onClear undoes what onPrepare registers.
 */
package us.zoom.component.features.captions.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.captions.data.LanguageType
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.ZmLog
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionEventDispatcher
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionUiListener
import us.zoom.proguard.CaptionUiState

class ZmAdvancedSettingsController(
    private val captionApi: CaptionApi?,
    private val appContext: Context,
    private val dispatcher: CaptionEventDispatcher
) : ZmAbsComposePageController(), CaptionUiListener {

    companion object {
        private const val TAG = "ZmAdvancedSettingsController"
    }

    /**
     * Mode in effect when switchToSettingsPage was last called, read by backToParent. It is
     * cleared on prepare, on clear, on going back, and on entering a language selector from
     * ADVANCED_SETTING.
     */
    private var previousUIMode: CaptionUIMode? = null

    /**
     * Starts at SETTINGS and is put back to SETTINGS in onClear.
     */
    private val mutableUiMode = MutableStateFlow(CaptionUIMode.SETTINGS)
    val uiMode = mutableUiMode.asStateFlow()

    /**
     * Filled once at construction, so captionApi is queried before onPrepare; a null or failing
     * API gives the default state.
     */
    private val mutableCaptionState = MutableStateFlow(getLatestCaptionState())
    val captionState = mutableCaptionState.asStateFlow()

    /**
     * Created with no replay or buffer, so a value emitted while nothing collects is lost; the
     * same holds for eventFlow, which suits one-shot signals.
     */
    private val mutableLanguageFlow = MutableSharedFlow<LanguageType>()
    val languageFlow = mutableLanguageFlow.asSharedFlow()

    private val mutableEventFlow = MutableSharedFlow<CaptionNavAction>()
    val eventFlow = mutableEventFlow.asSharedFlow()

    override fun onMessageReceived(msg: CaptionMessage) {
        // this callback is empty; the message list arrives in onMessagesUpdated
    }

    /**
     * Only logs the count; the list is not stored anywhere.
     */
    override fun onMessagesUpdated(cache: List<CaptionMessage>) {
        ZmLog.d(TAG, "onMessageUpdated: received ${cache.size} messages")
    }

    private fun saveDoNotAskMeChecked(doNotAskAgainChecked: Boolean) {
        ZmLog.d(
            TAG,
            "saveDoNotAskMeChecked() called with: doNotAskAgainChecked = $doNotAskAgainChecked"
        )
        // Stored under a fixed preference key, so the choice outlives this controller.
        PreferenceUtil.saveBooleanValue(
            "ZM_DONT_SHOW_SELECT_MY_CAPTION_LANG_DIALOG",
            doNotAskAgainChecked
        )
    }

    /**
     * The lock flag comes from isCaptionLanguageLocked rather than from the base state. For
     * example, a base state saying unlocked plus an API reporting locked yields a locked state. A
     * null API means unlocked, and any exception discards everything and returns the default
     * state.
     */
    private fun getLatestCaptionState(): CaptionUiState {
        return try {
            val baseState = captionApi?.getCaptionState() ?: CaptionUiState.createDefault()
            // Get latest caption lock state
            val isLocked = captionApi?.isCaptionLanguageLocked() ?: false
            val modifiedState = baseState.copy(
                isCaptionLanguageLocked = isLocked // Use latest lock state from host
            )

            ZmLog.d(TAG, "getLatestCaptionSettingUIState: isLocked=$isLocked, state=$modifiedState")
            modifiedState
        } catch (e: Exception) {
            ZmLog.e(TAG, "Error getting caption setting state: ${e.message}")
            CaptionUiState.createDefault()
        }
    }

    private fun initializeController() {
        ZmLog.d(TAG, "initializeController called")
        // Does nothing when captionApi is null, so the state read at construction stays in place.
        captionApi?.let { api ->
            try {
                // Get initial state
                refreshCaptionState()
            } catch (e: Exception) {
                ZmLog.e(TAG, "Error initializing controller: ${e.message}")
            }
        }
    }

    private fun switchToPrimaryLanguageSelector() {
        ZmLog.d(
            TAG,
            "switchToSpeakingLanguageSelector - switching to SPEAKING_LANGUAGE_SELECTOR mode"
        )
        // Entering from ADVANCED_SETTING drops the saved mode, so a later backToParent closes the
        // page instead of returning to DETAIL.
        if (mutableUiMode.value == CaptionUIMode.ADVANCED_SETTING) {
            previousUIMode = null
            ZmLog.d(TAG, "switchToSpeakingLanguageSelector: cleared previousUIMode")
        }
        mutableUiMode.value = CaptionUIMode.PRIMARY_LANGUAGE_SELECTOR
    }

    private fun switchToSecondaryLanguageSelector() {
        ZmLog.d(
            TAG,
            "switchToTranslationLanguageSelector - switching to TRANSLATION_LANGUAGE_SELECTOR mode"
        )
        // Same rule as the primary selector: entering from ADVANCED_SETTING makes the next
        // backToParent close the page.
        if (mutableUiMode.value == CaptionUIMode.ADVANCED_SETTING) {
            previousUIMode = null
            ZmLog.d(TAG, "switchToTranslationLanguageSelector: cleared previousUIMode")
        }
        mutableUiMode.value = CaptionUIMode.SECONDARY_LANGUAGE_SELECTOR
    }

    private fun refreshCaptionState() {
            mutableCaptionState.value = getLatestCaptionState()
    }
    fun initializeAdvancedSettings() {
        ZmLog.d(TAG, "initializeAdvancedSettings")
        // Runs asynchronously in clearScope, so captionState may still hold the old value right
        // after this returns.
        clearScope.launch {
            // Replace the state with a copy of itself, then reload the latest state
            mutableCaptionState.value = mutableCaptionState.value.copy()
            refreshCaptionState()
        }
    }

    fun showPrimaryLanguageSelector() {
        ZmLog.d(TAG, "showPrimaryLanguageSelector")
        // The language type is emitted before the navigation action, both inside the launched
        // coroutine; the mode switch below runs at once and does not wait for them.
        clearScope.launch {
            mutableLanguageFlow.emit(LanguageType.PRIMARY_LANGUAGE)
            mutableEventFlow.emit(CaptionNavAction.NavigateToMode(CaptionUIMode.PRIMARY_LANGUAGE_SELECTOR))
        }
        // Switch to primary language selector mode directly
        switchToPrimaryLanguageSelector()
    }

    fun showSecondaryLanguageSelector() {
        ZmLog.d(TAG, "showSecondaryLanguageSelector")
        clearScope.launch {
            mutableLanguageFlow.emit(LanguageType.SECONDARY_LANGUAGE)
            mutableEventFlow.emit(CaptionNavAction.NavigateToMode(CaptionUIMode.SECONDARY_LANGUAGE_SELECTOR))
        }
        // Switch to secondary language selector mode directly
        switchToSecondaryLanguageSelector()
    }

    fun backToParent() {
        ZmLog.d(TAG, "backToParent: previousUIMode=$previousUIMode")

        // Example: switchToSettingsPage called from DETAIL stores DETAIL, so this branch only
        // clears it, leaving uiMode at SETTINGS and the page open. Any other saved mode, including
        // null, closes the page through captionApi.
        when (previousUIMode) {
            CaptionUIMode.DETAIL -> {
                ZmLog.d(TAG, "backToParent: returning to Detail from Settings")
                // Settings opened from Detail page, return to Detail
                previousUIMode = null
            }

            else -> {
                ZmLog.d(TAG, "backToParent: returning to parent page")
                // Return to parent page
                // Reset state before closing

                previousUIMode = null
                captionApi?.closeCaptionPage()
            }
        }
    }

    /**
     * Calling this while already in SETTINGS stores SETTINGS, so the next backToParent closes the
     * page.
     */
    fun switchToSettingsPage() {
        ZmLog.d(TAG, "switchToSettingsPage - switching to SETTINGS mode")
        // Save current mode before changing, but don't reset other state
        previousUIMode = mutableUiMode.value
        ZmLog.d(TAG, "switchToSettingsPage: previousUIMode=$previousUIMode")
        mutableUiMode.value = CaptionUIMode.SETTINGS
    }

    /**
     * Dispatcher callback, live between onPrepare and onClear, that pushes freshly read state to
     * captionState collectors.
     */
    override fun onCaptionUIStateChanged() {
        ZmLog.d(TAG, "onCaptionUIStateChanged: ")
        refreshCaptionState()
    }

    override fun getContext() = appContext

    override fun onPrepare() {
        ZmLog.d(TAG, "onPrepare: ")
        super.onPrepare()
        // Reset previous mode on prepare
        previousUIMode = null
        // Initialize the controller
        initializeController()
        // Registered last, after the initial refresh, so change callbacks can only arrive once the
        // state has been loaded.
        dispatcher.register(this)
    }

    /**
     * Unregisters before resetting the mode fields and calls super.onClear last, so the next
     * onPrepare starts again from SETTINGS with no saved mode.
     */
    override fun onClear() {
        ZmLog.d(TAG, "onClear called")
        // Remove listener and cleanup
        dispatcher.unregister(this)
        // Clear previous mode on clear
        previousUIMode = null
        // Reset mode to SETTINGS
        mutableUiMode.value = CaptionUIMode.SETTINGS
        super.onClear()
    }
}

/*
 * Renders the caption settings flow as one Compose page that switches between a settings screen,
 * host settings, advanced settings, full transcription, a detail view and four language selectors,
 * based on the mode the page controller emits. MainPage collects several controller flows and
 * picks the screen for the current mode. For most modes it creates and caches a sub-controller in
 * a nullable field, and it wires each screen's callbacks to private handlers that call back into
 * the page controller. onAddToScreen pushes the constructor's mode into the controller, and that
 * mode decides which branch is composed first. Selectors come in pairs (speaking/translation and
 * primary/secondary), and entering one clears the cached controller of its partner.
 */
package us.zoom.component.features.captions.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.captions.controller.CaptionNavAction
import us.zoom.component.features.captions.controller.CaptionUIMode
import us.zoom.component.features.captions.controller.LanguageSelectionMode
import us.zoom.component.features.captions.controller.ZmAdvancedSettingsController
import us.zoom.component.features.captions.controller.ZmCaptionPageController
import us.zoom.component.features.captions.controller.ZmFullTranscriptionController
import us.zoom.component.features.captions.controller.ZmHostSettingController
import us.zoom.component.features.captions.controller.ZmSetCaptionLanguageController
import us.zoom.component.features.captions.data.LanguageType
import us.zoom.component.features.captions.ui.ZmFullTranscriptionUI
import us.zoom.proguard.AppFacade
import us.zoom.proguard.ZmLog
import us.zoom.proguard.LanguageSelectionContent
import us.zoom.proguard.HostSettingScreen
import us.zoom.proguard.AdvancedSettingsScreen
import us.zoom.proguard.CaptionDetailScreen
import us.zoom.proguard.CaptionDialogScreen
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.MainScreen
import us.zoom.proguard.LanguageItem

/**
 * Compose-based page for caption settings.
 * Displays different screens based on UI state and caption mode.
 */
class ZmCaptionPage(
    private val controller: ZmCaptionPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
    private val uiMode: CaptionUIMode,
) : ZmAbsComposePage(controller, host, parent) {

    companion object {
        /**
         * Log tag shared by every log call on this page.
         */
        private const val TAG = "ZmCaptionSettingsPage"
    }

    /**
     * Per-mode controller cache: each field is filled the first time its mode is composed and
     * reused on later recompositions until another branch sets it back to null. These are plain
     * fields, not Compose state, so assigning them does not itself trigger a recomposition.
     */
    private var mSpeakLanguageController: ZmSetCaptionLanguageController? = null
    private var mTranslationLanguageController: ZmSetCaptionLanguageController? = null
    private var mMeetingLanguageController: ZmSetCaptionLanguageController? = null
    private var mSignLanguageController: ZmSetCaptionLanguageController? = null
    private var mFullTranscriptionController: ZmFullTranscriptionController? = null
    private var mHostSettingController: ZmHostSettingController? = null
    private var mAdvancedSettingsController: ZmAdvancedSettingsController? = null

    /**
     * Runs on every recomposition, so each mode branch guards creation with a null check or
     * remember to avoid rebuilding controllers. The effects below are keyed so that a
     * recomposition alone does not restart them.
     */
    @Composable
    override fun MainPage() {
        super.MainPage()
        // uiState is collected without an initial value, so its flow must already hold a current
        // value. The flows below supply null or false until they emit for the first time.
        val uiState by controller.captionSettingsFlow.collectAsStateWithLifecycle()
        val languageType by controller.languageFlow.collectAsStateWithLifecycle(initialValue = null)
        val closeCaptionFlag by controller.captionToggleFlow.collectAsStateWithLifecycle(initialValue = false)
        val showHostSettings by controller.pageLoadingFlow.collectAsStateWithLifecycle(initialValue = false)
        val showViewFullTranscript by controller.transcriptLoadingFlow.collectAsStateWithLifecycle(initialValue = false)
        // currentMode selects the branch of the when below, so each new mode from the controller
        // recomposes into a different screen.
        val currentMode by controller.uiModeFlow.collectAsStateWithLifecycle()
        val dialogState by controller.uiStateFlow.collectAsStateWithLifecycle()

        // Logged on every recomposition, not only when the mode changes.
        ZmLog.info(TAG, "MainPage - UI State: $uiState, UI Mode: $currentMode")

        when (currentMode) {
            CaptionUIMode.HOST_SETTING -> {
                // This runs during composition, so the null check is what keeps the controller
                // from being recreated on every recomposition. The host is attached before
                // prepare() is called.
                if (mHostSettingController == null) {
                    mHostSettingController = AppFacade.controllerFactory().createHostSettingController()
                    mHostSettingController?.setHost(host)
                    mHostSettingController?.prepare()
                }
                mHostSettingController?.let {
                    HostSettingScreen(it,
                        Modifier.fillMaxSize())
                }
            }

            CaptionUIMode.ADVANCED_SETTING -> {
                // Unlike the host setting and full transcription branches, this branch calls no
                // setHost before prepare().
                if (mAdvancedSettingsController == null) {
                    mAdvancedSettingsController = AppFacade.controllerFactory().createAdvancedSettingsController()
                    mAdvancedSettingsController?.prepare()
                }
                // The cached controller only decides whether the screen is shown. The screen
                // itself receives uiState and page callbacks rather than the controller.
                if (mAdvancedSettingsController != null) {
                    AdvancedSettingsScreen(
                        uiState,
                        { controller.backToParent() },
                        { onLanguageSelected(this, it) },
                        Modifier.fillMaxSize(),
                    )
                }
                // Clear other controllers
                mMeetingLanguageController = null
                // Both selectors opened from advanced settings are dropped here, so reopening
                // either one creates a new controller and runs initializeLanguageSelection again.
                mSignLanguageController = null
            }

            CaptionUIMode.FULL_TRANSCRIPTION -> {
                if (mFullTranscriptionController == null) {
                    mFullTranscriptionController = AppFacade.controllerFactory().createFullTranscriptionController()
                    mFullTranscriptionController?.setHost(host)
                    mFullTranscriptionController?.prepare()
                }
                mFullTranscriptionController?.let {
                    ZmFullTranscriptionUI(it,
                        Modifier.fillMaxSize())
                }
            }

            CaptionUIMode.SETTINGS -> {
                // The callbacks are positional: which user action reaches which handler depends on
                // MainScreen's parameter order. Each lambda passes this page to the handler.
                MainScreen(
                    uiState,
                    { controller.backToParent() },
                    { onLanguageTypeChanged(this, it) },
                    { onHostSettingChanged(this, it) },
                    { onCaptionsRestart(this) },
                    { onCaptionEnabledChanged(this, it) },
                    { onSettingsClosed(this) },
                    { onSettingsToggled(this) },
                    { onFullTranscriptBack(this) },
                )
            }

            CaptionUIMode.DETAIL -> {
                // This controller is remembered for as long as this branch stays in composition.
                val detailController = remember { AppFacade.controllerFactory().createCaptionDetailController() }
                CaptionDetailScreen(detailController)
            }

            CaptionUIMode.SPEAKING_LANGUAGE_SELECTOR -> {
                if (mSpeakLanguageController == null) {
                    mSpeakLanguageController = AppFacade.controllerFactory().createSetCaptionLanguageController()
                    mSpeakLanguageController?.setHost(host)
                    // Selector controllers are set up with initializeLanguageSelection and a mode
                    // instead of prepare(). The same controller type serves all four selectors.
                    mSpeakLanguageController?.initializeLanguageSelection(LanguageSelectionMode.SPEAKING)
                }
                mSpeakLanguageController?.let { languageController ->
                    val languageState by languageController.state.collectAsStateWithLifecycle()

                    LanguageSelectionContent(
                        languageState,
                        { onSpeakingSelectorClosed(this) },
                        { onSpeakingLanguageSelected(this, it) },
                        { resetSpeakingSelector(this) },
                    )
                }
                // Entering the speaking selector drops the translation controller, so the next
                // visit to the translation selector starts with fresh selection state. The reverse
                // happens in the translation branch.
                mTranslationLanguageController = null
            }

            CaptionUIMode.TRANSLATION_LANGUAGE_SELECTOR -> {
                if (mTranslationLanguageController == null) {
                    mTranslationLanguageController = AppFacade.controllerFactory().createSetCaptionLanguageController()
                    mTranslationLanguageController?.setHost(host)
                    mTranslationLanguageController?.initializeLanguageSelection(LanguageSelectionMode.TRANSLATION)
                }
                mTranslationLanguageController?.let { languageController ->
                    val languageState by languageController.state.collectAsStateWithLifecycle()

                    LanguageSelectionContent(
                        languageState,
                        { onTranslationSelectorBack(this) },
                        { onTranslationLanguageSelected(this, it) },
                        { resetTranslationSelector(this) },
                    )
                }
                // Mirror of the speaking branch: the speaking controller is cleared while the
                // translation selector is shown.
                mSpeakLanguageController = null
            }

            CaptionUIMode.PRIMARY_LANGUAGE_SELECTOR -> {
                if (mMeetingLanguageController == null) {
                    mMeetingLanguageController = AppFacade.controllerFactory().createSetCaptionLanguageController()
                    mMeetingLanguageController?.setHost(host)
                    mMeetingLanguageController?.initializeLanguageSelection(LanguageSelectionMode.PRIMARY_LANGUAGE)
                }
                mMeetingLanguageController?.let { languageController ->
                    val languageState by languageController.state.collectAsStateWithLifecycle()

                    LanguageSelectionContent(
                        languageState,
                        { onPrimarySelectorBack(this) },
                        { onPrimaryLanguageSelected(this, it) },
                        { resetPrimarySelector(this) },
                    )
                }
                // The primary selector clears the secondary controller, and the secondary branch
                // clears the primary one.
                mSignLanguageController = null
            }

            CaptionUIMode.SECONDARY_LANGUAGE_SELECTOR -> {
                if (mSignLanguageController == null) {
                    mSignLanguageController = AppFacade.controllerFactory().createSetCaptionLanguageController()
                    mSignLanguageController?.setHost(host)
                    mSignLanguageController?.initializeLanguageSelection(LanguageSelectionMode.SECONDARY_LANGUAGE)
                }
                mSignLanguageController?.let { languageController ->
                    val languageState by languageController.state.collectAsStateWithLifecycle()

                    LanguageSelectionContent(
                        languageState,
                        { onSecondarySelectorBack(this) },
                        { onSecondaryLanguageSelected(this, it) },
                        { resetSecondarySelector(this) },
                    )
                }
                // Clears the primary controller so that its next use is reinitialized from
                // scratch.
                mMeetingLanguageController = null
            }
        }

        // Handle navigation events
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once when MainPage enters composition and runs
            // until it leaves. Only NavigateToMode for the two selector modes does any work; every
            // other action is only logged.
            controller.actionFlow.collect { action ->
                when (action) {
                    is CaptionNavAction.NavigateToMode -> {
                        ZmLog.info(TAG, "Navigate to mode: ${action.mode}")
                        when (action.mode) {
                            // Opens a selector through AppFacade via openLanguageSelector, which
                            // is separate from the in-page SPEAKING_LANGUAGE_SELECTOR branch
                            // above. Any other target mode is ignored.
                            CaptionUIMode.SPEAKING_LANGUAGE_SELECTOR -> openLanguageSelector(LanguageSelectionMode.SPEAKING)
                            CaptionUIMode.TRANSLATION_LANGUAGE_SELECTOR -> openLanguageSelector(LanguageSelectionMode.TRANSLATION)
                            else -> {}
                        }
                    }
                    is CaptionNavAction.Back -> ZmLog.info(TAG, "Navigate to advanced settings")
                    is CaptionNavAction.Detail -> ZmLog.info(TAG, "Navigate to host settings")
                    is CaptionNavAction.Close -> ZmLog.info(TAG, "Navigate to view full transcript")
                }
            }
        }

        // Handle language selector events
        LaunchedEffect(languageType) {
            // languageType is null until languageFlow emits. The effect restarts on each new value
            // but only logs it.
            languageType?.let { type ->
                ZmLog.info(TAG, "Show language selector: $type")
            }
        }

        // Handle close event
        val isDialogVisible = uiState.isDialogClosed()
        // Keyed on the Boolean, so this restarts only when isDialogClosed() changes value, not on
        // every uiState emission. Inside, it reads uiState again and calls closePage() when that
        // check returns false.
        LaunchedEffect(isDialogVisible) {
            if (!uiState.isDialogClosed()) {
                controller.closePage()
            }
        }

        // The three flag effects below only log when their flag turns true. They trigger no
        // navigation.
        LaunchedEffect(closeCaptionFlag) {
            if (closeCaptionFlag) {
                ZmLog.info(TAG, "Close caption dialog")
            }
        }

        LaunchedEffect(showHostSettings) {
            if (showHostSettings) {
                ZmLog.info(TAG, "Show host settings")
            }
        }

        LaunchedEffect(showViewFullTranscript) {
            if (showViewFullTranscript) {
                ZmLog.info(TAG, "Show view full transcript")
            }
        }

        // The dialog is composed in addition to whichever mode screen is active, so it can appear
        // in any mode. Confirm passes its Boolean to onSaveClick, and cancel passes it to
        // applyDoNotAskAgain.
        if (dialogState.isVisible()) {
            CaptionDialogScreen(
                dialogState.title(),
                dialogState.message(),
                dialogState.confirmText(),
                { onSaveClick(this, it) },
                dialogState.cancelText(),
                { onCaptionDialogBack(this, it) },
            )
        }
    }

    /**
     * The base class runs first; then the mode given at construction is pushed into the controller
     * each time the page is added, and MainPage's uiModeFlow picks it up.
     */
    override fun onAddToScreen() {
        super.onAddToScreen()
        controller.switchUIMode(uiMode)
    }

    /**
     * Every handler takes the page explicitly. Because the lambdas in MainPage pass this, page is
     * always the current instance.
     */
    private fun onCaptionEnabledChanged(page: ZmCaptionPage, isChecked: Boolean) {
        page.controller.setOriginalAndTranslation(isChecked)
    }

    /**
     * Only SPEAKING and TRANSLATION are handled here. Any other LanguageType does nothing; primary
     * and secondary types go through onLanguageSelected from the advanced settings screen.
     */
    private fun onLanguageTypeChanged(page: ZmCaptionPage, languageType: LanguageType) {
        if (languageType == LanguageType.SPEAKING){
            page.controller.showSpeakingLanguageSelector()
        }else if (languageType == LanguageType.TRANSLATION){
            page.controller.showTranslationLanguageSelector()
        }
    }

    private fun onCaptionsRestart(page: ZmCaptionPage) {
        page.controller.showViewFullTranscript()
    }

    private fun onHostSettingChanged(page: ZmCaptionPage, enable:Boolean) {
        page.controller.applyDoNotAskAgain(enable)
    }

    private fun onSettingsClosed(page: ZmCaptionPage) {
        page.controller.showHostSettings()
    }

    private fun onSettingsToggled(page: ZmCaptionPage){
        page.controller.switchToDetailPage()
    }

    private fun onFullTranscriptBack(page: ZmCaptionPage) {
        page.controller.showAdvancedSettings()
    }

    /**
     * Returns to settings without calling saveSelectedLanguage, so a choice made with
     * selectLanguage is not saved by this path.
     */
    private fun onSpeakingSelectorClosed(page: ZmCaptionPage) {
        page.controller.switchToSettingsPage()
    }

    /**
     * saveSelectedLanguage() runs on the current controller before navigating back. The field
     * stays set until the translation selector is entered, so a later return to this selector
     * reuses the same controller.
     */
    private fun resetSpeakingSelector(page: ZmCaptionPage) {
        page.mSpeakLanguageController?.saveSelectedLanguage()
        page.controller.switchToSettingsPage()
    }

    /**
     * Only the item's id is passed on, and the choice is held by the selector controller. It is
     * saved only when the reset handler calls saveSelectedLanguage. If the field is null, nothing
     * happens.
     */
    private fun onSpeakingLanguageSelected(page: ZmCaptionPage, languageItem: LanguageItem) {
        page.mSpeakLanguageController?.selectLanguage(languageItem.id)
    }

    private fun onPrimaryLanguageSelected(page: ZmCaptionPage, languageItem: LanguageItem) {
        page.mMeetingLanguageController?.selectLanguage(languageItem.id)
    }

    /**
     * Primary and secondary selectors return to advanced settings, while speaking and translation
     * return to the settings page. The save runs before navigation in every reset handler.
     */
    private fun resetPrimarySelector(page: ZmCaptionPage) {
        page.mMeetingLanguageController?.saveSelectedLanguage()
        page.controller.showAdvancedSettings()
    }

    /**
     * Back without saving: any pending primary selection stays only in the cached controller until
     * advanced settings clears it.
     */
    private fun onPrimarySelectorBack(page: ZmCaptionPage) {
        page.controller.showAdvancedSettings()
    }

    private fun onTranslationLanguageSelected(page: ZmCaptionPage, languageItem: LanguageItem) {
        page.mTranslationLanguageController?.selectLanguage(languageItem.id)
    }

    private fun onTranslationSelectorBack(page: ZmCaptionPage) {
        page.controller.switchToSettingsPage()
    }

    /**
     * Same order as the speaking reset: save on the cached controller, then switch pages.
     */
    private fun resetTranslationSelector(page: ZmCaptionPage) {
        page.mTranslationLanguageController?.saveSelectedLanguage()
        page.controller.switchToSettingsPage()
    }

    private fun onSecondaryLanguageSelected(page: ZmCaptionPage, languageItem: LanguageItem) {
        page.mSignLanguageController?.selectLanguage(languageItem.id)
    }

    /**
     * Saves through the secondary controller and returns to advanced settings, where that
     * controller is then set to null.
     */
    private fun resetSecondarySelector(page: ZmCaptionPage){
        page.mSignLanguageController?.saveSelectedLanguage()
        page.controller.showAdvancedSettings()
    }

    /**
     * Forwards the dialog's checkbox value unchanged to the page controller.
     */
    private fun onSaveClick(page: ZmCaptionPage, checked: Boolean) {
        page.controller.onSaveClick(checked)
    }

    /**
     * Reached from the advanced settings screen. Only PRIMARY_LANGUAGE and SECONDARY_LANGUAGE open
     * a selector, and other types are ignored.
     */
    private fun onLanguageSelected(page: ZmCaptionPage, languageType: LanguageType) {
        if (languageType == LanguageType.PRIMARY_LANGUAGE){
            page.controller.showPrimaryLanguageSelector()
        }else if (languageType == LanguageType.SECONDARY_LANGUAGE){
            page.controller.showSecondaryLanguageSelector()
        }
    }

    /**
     * The dialog's cancel path sends its checkbox value to applyDoNotAskAgain, the same call the
     * host setting switch uses in onHostSettingChanged.
     */
    private fun onCaptionDialogBack(page: ZmCaptionPage, checked: Boolean) {
        page.controller.applyDoNotAskAgain(checked)
    }

    private fun onSecondarySelectorBack(page: ZmCaptionPage) {
        page.controller.showAdvancedSettings()
    }

    /**
     * The when covers every LanguageSelectionMode. LID_SPEAKING and SPEAKING open the same
     * speaking selector, and PARTICIPANT, PRIMARY_LANGUAGE and SECONDARY_LANGUAGE do nothing.
     * Within this page it is called only with SPEAKING or TRANSLATION from the action collector.
     */
    private fun openLanguageSelector(mode: LanguageSelectionMode) {
        try {
            when (mode) {
                LanguageSelectionMode.LID_SPEAKING -> AppFacade.openSpeakingLanguageSelector(host, this)
                LanguageSelectionMode.SPEAKING -> AppFacade.openSpeakingLanguageSelector(host, this)
                LanguageSelectionMode.TRANSLATION -> AppFacade.openTranslationLanguageSelector(host, this)
                LanguageSelectionMode.PARTICIPANT -> {}
                LanguageSelectionMode.Caption -> AppFacade.openCaptionLanguageSelector(host, this)
                LanguageSelectionMode.PRIMARY_LANGUAGE -> {}
                LanguageSelectionMode.SECONDARY_LANGUAGE -> {}
            }
        } catch (e: Exception) {
            // The exception is caught and only its message is logged, so a failed open leaves the
            // current mode and the running collector as they were.
            ZmLog.error(TAG, "Error navigating to language selector: ${e.message}")
        }
    }

}

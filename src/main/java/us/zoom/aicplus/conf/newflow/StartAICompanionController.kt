/*
 * Drives the start-AI-companion sheet. It builds an AiCompanionUiState from the page info in
 * AiCompanionPageHolder plus any selection saved in AiSelectionStore, publishes it through a
 * StateFlow, and sends button actions to the SDK's AI companion service. onStart registers the
 * conference observer, loads state and pushes the START page. onStop undoes those steps and resets
 * the state, so calls must be paired. While registered, each conference change is handled
 * according to ZmAicPlusPageRouter's current page, and dismissBlock closes the host when the
 * conference ends or settings open.
 */
package us.zoom.aicplus.conf.newflow

import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.aicplus.conf.ZmAicPlusPageRouter
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AdminHintController
import us.zoom.proguard.AiCompanionPageHolder
import us.zoom.proguard.AiCompanionUiState
import us.zoom.proguard.AiSelectionStore
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.AiSettingsSnapshot
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfInstObserver
import us.zoom.proguard.PrimaryToggleState
import us.zoom.proguard.PromptItemState
import us.zoom.proguard.SecondaryToggleState
import us.zoom.proguard.TranscriptToggleState
import us.zoom.proguard.WebViewRouter
import us.zoom.videomeetings.R

internal class StartAICompanionController(
    val dismissBlock: () -> Unit,
) {
    /**
     * Placeholder state that assumes host/co-host with default sections. It stays until
     * loadAndGetUiState finds page info, and onStop restores an identical value.
     */
    private val _uiState = MutableStateFlow(
        AiCompanionUiState(
            isHostCoHost = true,
            promptItem = PromptItemState(),
            questionSection = PrimaryToggleState(),
            summarySection = SecondaryToggleState(
                newTranscript = TranscriptToggleState()
            )
        )
    )
    val uiState: StateFlow<AiCompanionUiState> = _uiState

    /**
     * Registered only between onStart and onStop. Its reaction to a change depends on which page
     * the router reports as current, not on which page registered it.
     */
    val confInstObserver = object : ConfInstObserver {
        override fun onConfInstInfoChanged(confInstInfo: ConfInstInfo) {
            when (ZmAicPlusPageRouter.getCurrentPage()) {
                ZmAicPlusPageRouter.Page.START -> {
                    // When the start page is not showing, the saved selection is cleared so the
                    // reload below falls back to defaults: question and summary on, and new
                    // transcript from the page info.
                    if (AiCompanionPageHolder.isStartPageShown().not()) {
                        AiSelectionStore.update(null)
                    }
                    loadAndGetUiState()
                }

                ZmAicPlusPageRouter.Page.STOP -> {
                    AICompanionBottomSheet.show(SheetType.STOP)
                }

                ZmAicPlusPageRouter.Page.WEBVIEW -> {
                    WebViewRouter.getInstance().refresh()
                }

                else -> {}
            }
        }

        // The conference instance is gone, so the owner is asked to close the sheet.
        override fun onConfInstDestroyed(confInstInfo: ConfInstInfo) {
            dismissBlock()
        }
    }

    private fun getConfInstInfo(): ConfInstInfo {
        return ZmMeetingSDKMgr.getInstance().getConfInstManager().getCurrentConfInstInfo()
    }

    fun openLearMorePage(meetingPrompt: ConfAppProtos.MeetingPromptItem) {
        ZmAICompanionLearnMoreBottomSheet.show(meetingPrompt)
    }

    /**
     * New transcript is only requested together with summary. For example, summary=false and
     * newTranscript=true sends false as the last argument.
     */
    fun startAICompanion(question: Boolean, summary: Boolean, newTranscript: Boolean) {
        ZmMeetingSDKMgr.getInstance().getFeatureManager().getAiCompanionService().startAICompanion(
            getConfInstInfo(),
            question,
            summary,
            summary && newTranscript
        )
    }

    /**
     * Stores the raw flags without masking newTranscript by summary. loadAndGetUiState reads them
     * back so the toggles survive a reload.
     */
    fun saveAiSelection(question: Boolean, summary: Boolean, newTranscript: Boolean) {
        AiSelectionStore.update(
            AiSettingsSnapshot(question, summary, newTranscript)
        )
    }

    /**
     * Non-host counterpart of startAICompanion, with the same summary-gated transcript flag. It is
     * bound as the button action when the user is not host/co-host.
     */
    fun askHostToStartAICompanion(question: Boolean, summary: Boolean, newTranscript: Boolean) {
        ZmMeetingSDKMgr.getInstance().getFeatureManager().getAiCompanionService().askHostToStartAICompanion(
            getConfInstInfo(),
            question,
            summary,
            summary && newTranscript
        )
    }

    /**
     * The two external-participant restrictions show the admin hint and stop here. The remaining
     * reasons fall through to the tip mapping below.
     */
    fun askButtonNotClickable(reason: ConfAppProtos.AskButtonNotClickableReason) {
        when (reason) {
            ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_NOT_CLICKABLE_RESTRICTED_BY_EXTERNAL_PARTICIPANT,
            ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_NOT_CLICKABLE_RESTRICTED_BY_EXTERNAL_EXTERNAL -> {
                AdminHintController.getInstance().showRestrictedHint()
                return
            }

            else -> {}
        }

        // Three reasons map to tip strings. Any other reason yields 0, and no tip is shown.
        val textRes = when (reason) {
            ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_NOT_CLICKABLE_NO_HOST_IN_MEETING ->
                R.string.zm_aic_plus_need_admin_for_ai_806694
            ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_NOT_CLICKABLE_NO_SUPPORTED_HOST_IN_MEETING ->
                R.string.zm_aic_plus_no_supported_host_in_meeting_1121770
            ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_NOT_CLICKABLE_REQUEST_NOT_ALLOWED ->
                R.string.zm_aic_plus_request_not_allow_1075193
            else -> 0
        }
        if (textRes != 0) {
            AiSettingsRouter.showTip(textRes)
        }
    }

    /**
     * If getPageInfo returns null, nothing is built and the previous uiState value is kept.
     */
    fun loadAndGetUiState() {
        val state = AiCompanionPageHolder.getPageInfo()?.run {
            val isHostCoHost = getIsHostCohost()
            AiCompanionUiState(
                isHostCoHost = isHostCoHost,
                promptItem = PromptItemState(
                    promptItem = getPromptItem(),
                    isBtnVisible = if (getIsHostCohost()) {
                        getIsStartAiCompanionBtnVisible()
                    } else {
                        getIsAskHostToStartBtnVisible()
                    },
                    isBtnClickable = if (getIsHostCohost()) {
                        true
                    } else {
                        getIsAskHostToStartBtnClickable()
                    },
                    askButtonNotClickableReason = getAskButtonNotClickableReason(),
                    isBlueStyle = AiCompanionPageHolder.shouldUseBlueStyle(this),
                    btnText = if (getIsHostCohost()) {
                        R.string.zm_aic_plus_start_806694
                    } else {
                        R.string.zm_aic_plus_ask_host_start_1121770
                    },
                    learnMoreTxt = getMobileAicStartPanelLearnMorePrompt().title,
                    openSettingPage = this@StartAICompanionController::openSettingPage,
                    startAiCompanion = if (getIsHostCohost()) {
                        this@StartAICompanionController::startAICompanion
                    } else {
                        this@StartAICompanionController::askHostToStartAICompanion
                    },
                    askButtonNotClickable = this@StartAICompanionController::askButtonNotClickable,
                    openLearnMorePage = this@StartAICompanionController::openLearMorePage
                ),
                questionSection = PrimaryToggleState(
                    title = if (AiCompanionPageHolder.isWebinar()) {
                        R.string.zm_aic_plus_webinar_questions_793510
                    } else {
                        R.string.zm_meeting_question_647125
                    },
                    isToggleChecked = AiSelectionStore.getSettingsSnapShot()?.question
                        ?: true,
                    isVisible = getIsQueryVisible(),
                    isClickable = getIsQueryClickable()
                ),
                summarySection = SecondaryToggleState(
                    title = if (AiCompanionPageHolder.isWebinar()) {
                        R.string.zm_aic_plus_webinar_summary_793510
                    } else {
                        R.string.zm_meeting_summary_647125
                    },
                    isToggleChecked = AiSelectionStore.getSettingsSnapShot()?.summary
                        ?: true,
                    isVisible = getIsSummaryVisible(),
                    isClickable = getIsSummaryClickable(),
                    newTranscript = TranscriptToggleState(
                        isToggleChecked = if (getIsNewTranscriptStarted()) {
                            true
                        } else {
                            AiSelectionStore.getSettingsSnapShot()?.newTranscript
                                ?: getIsNewTranscriptCheckedByDefault()
                        },
                        isVisible = getIsNewTranscriptVisible(),
                        isClickable = if (getIsNewTranscriptStarted()) false else getIsNewTranscriptClickable()
                    )
                )
            )
        }

        state?.let {
            _uiState.value = it
        }
    }

    /**
     * The observer is registered before the first load and the START push. A change delivered in
     * between is handled against whatever page the router reports at that moment.
     */
    fun onStart() {
        ZmMeetingSDKMgr.getEventManager().getConfInstEvent().observe(confInstObserver)
        loadAndGetUiState()
        ZmAicPlusPageRouter.pushPage(ZmAicPlusPageRouter.Page.START)
    }

    /**
     * Pops START before unregistering, then resets uiState so a later onStart begins from the
     * placeholder.
     */
    fun onStop() {
        ZmAicPlusPageRouter.popPage(ZmAicPlusPageRouter.Page.START)
        ZmMeetingSDKMgr.getEventManager().getConfInstEvent().unobserve(confInstObserver)
        _uiState.value = AiCompanionUiState(
            isHostCoHost = true,
            promptItem = PromptItemState(),
            questionSection = PrimaryToggleState(),
            summarySection = SecondaryToggleState(
                newTranscript = TranscriptToggleState()
            )
        )
    }

    /**
     * Runs the same page-based dispatch as a real change, using the current conference info. It
     * may reload state, show the stop sheet or refresh the web view.
     */
    fun refreshConfInstInfo() {
        confInstObserver.onConfInstInfoChanged(ZmMeetingSDKMgr.getInstance().getConfInstManager().getCurrentConfInstInfo())
    }

    /**
     * The sheet is dismissed before the settings page opens, with this start flow recorded as the
     * entry source.
     */
    fun openSettingPage() {
        dismissBlock()
        AiSettingsRouter.openSettingPage(ZmAicPlusPageRouter.AICSettingEntrySource.START_AI_COMPANION)
    }
}

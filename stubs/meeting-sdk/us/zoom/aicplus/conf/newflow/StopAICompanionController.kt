// Stands in for a missing part of the meeting SDK: the controller of the AI Companion stop panel. It shows which features the engine
// runs; a host or co-host turns them off, and anyone else asks the host to.
package us.zoom.aicplus.conf.newflow

import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.aicplus.conf.ZmAicPlusPageRouter
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AiCompanionPageHolder
import us.zoom.proguard.AiSettingsRouter
import us.zoom.videomeetings.R

internal class StopAICompanionController(private val onCloseClick: () -> Unit) {
    class Prompt(
        val promptItem: ConfAppProtos.MeetingPromptItem? = null,
        val showTopEndIcon: Boolean = false,
        val onTopEndIconClick: () -> Unit = {},
        val askButtonNotClickableReason: ConfAppProtos.AskButtonNotClickableReason = ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_CLICKABLE,
        val onConfirm: ((question: Boolean, summary: Boolean, newTranscript: Boolean) -> Unit)? = null,
        val onToggleNotClickable: ((ConfAppProtos.AskButtonNotClickableReason) -> Unit)? = null,
        val footerText: String = "",
        val onFooterClick: (ConfAppProtos.MeetingPromptItem) -> Unit = {},
        val showConfirmButton: Boolean = false,
        val confirmButtonTextRes: Int = R.string.zm_aic_plus_ask_host_start_1121770,
        val isConfirmEnabled: Boolean = false,
        val onConfirmNotClickable: ((ConfAppProtos.AskButtonNotClickableReason) -> Unit)? = null,
    )

    class Toggle(val titleRes: Int, val visible: Boolean, val checked: Boolean, val enabled: Boolean = true, val opensSubFlow: Boolean = false)

    class SecondaryToggle(val titleRes: Int, val visible: Boolean, val checked: Boolean, val enabled: Boolean, val transcriptElement: Toggle)

    class UiState(val prompt: Prompt, val primaryElement: Toggle, val secondaryElement: SecondaryToggle, val canEdit: Boolean)

    private val service get() = ZmMeetingSDKMgr.getInstance().getFeatureManager().getAiCompanionService()
    private val confInstInfo get() = ZmMeetingSDKMgr.getInstance().getConfInstManager().getCurrentConfInstInfo()

    private val _uiState = MutableStateFlow(buildState())
    val uiState: StateFlow<UiState> = _uiState

    private fun buildState(): UiState {
        val running = service.started
        val canEdit = AiCompanionPageHolder.isHostOrCoHost()
        return UiState(
            prompt = Prompt(
                onConfirm = { question, summary, _ -> stop(!question, !summary) },
                onToggleNotClickable = { AiSettingsRouter.showTip(R.string.zm_aic_plus_request_not_allow_1075193) },
                showConfirmButton = !canEdit,
                isConfirmEnabled = !canEdit,
                onConfirmNotClickable = { AiSettingsRouter.showTip(R.string.zm_aic_plus_request_not_allow_1075193) },
            ),
            primaryElement = Toggle(R.string.zm_meeting_question_647125, true, running?.question == true),
            secondaryElement = SecondaryToggle(R.string.zm_meeting_summary_647125, true, running?.summary == true, true,
                Toggle(R.string.zm_aic_plus_new_transcript, running?.summary == true, running?.newTranscript == true)),
            canEdit = canEdit,
        )
    }

    private fun refresh() {
        _uiState.value = buildState()
    }

    private fun stop(question: Boolean, summary: Boolean) {
        service.stopAICompanion(confInstInfo, question, summary)
        refresh()
        if (service.started == null) onCloseClick()
    }

    fun onStart() {
        ZmAicPlusPageRouter.pushPage(ZmAicPlusPageRouter.Page.STOP)
        refresh()
    }

    fun onResume() = refresh()

    fun onStop() {
        ZmAicPlusPageRouter.popPage(ZmAicPlusPageRouter.Page.STOP)
    }

    // Turning a feature off stops it; the switch cannot turn a stopped feature back on here.
    fun onPrimaryCheckedChange(checked: Boolean) {
        if (!checked) stop(question = true, summary = false)
    }

    fun onSecondaryCheckedChange(checked: Boolean) {
        if (!checked) stop(question = false, summary = true)
    }

    fun onPrimaryEntryClick() {
        onCloseClick()
        AiSettingsRouter.openSettingPage(ZmAicPlusPageRouter.AICSettingEntrySource.STOP_AI_COMPANION)
    }

    fun askForPrimary() = askHost(question = true, summary = false)

    fun askForSecondary() = askHost(question = false, summary = true)

    private fun askHost(question: Boolean, summary: Boolean) {
        service.askHostToStartAICompanion(confInstInfo, question, summary, false)
    }
}

// Stands in for a missing part of the meeting SDK: the AI interpreter's UI state. One instance (the manager's) holds the
// flows; the flows carry instances that are snapshots of what the interpreter does for this user.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AiInterpreterUiState(
    val isInterpreterOn: Boolean = false,
    val isForSelf: Boolean = false,
    val isTranslateYourVoiceOn: Boolean = false,
    val isYourVoiceTranslated: Boolean = false,
    val isOthersTranslationOn: Boolean = false,
    val showSpeakingLanguage: Boolean = false,
    val translateYourVoiceOptions: AiInterpreterOption? = null,
    val spokenLanguageOptions: AiInterpreterOption? = null,
    val hearLanguageOptions: AiInterpreterOption? = null,
    val voiceStyleOptions: AiInterpreterOption? = null,
    val volume: Float = 1f,
    val isFeedbackEnabled: Boolean = false,
    val feedbackOption: Int = 0,
) {
    private val interpreter by lazy { MutableStateFlow(AiInterpreterUiState()) }
    private val route by lazy { MutableStateFlow(AiInterpreterSettingRoute.SettingList) }
    private val settings by lazy { MutableStateFlow(AiInterpreterSettingUiState()) }
    private val settingSnapshot by lazy { MutableStateFlow(AiInterpreterUiState()) }
    private val dualMode by lazy { MutableStateFlow(AiInterpreterDualModeState()) }
    private val panel by lazy { MutableStateFlow<AiInterpreterPanelState>(AiInterpreterPanelState.Main) }
    private var feedbackShown = false
    private var feedback = 0

    // The settings as the voice translator page reads them: the same choices and volume, with its feedback.
    val settingUiState: StateFlow<AiInterpreterUiState> get() = settingSnapshot
    val dualModeState: StateFlow<AiInterpreterDualModeState> get() = dualMode
    val panelState: StateFlow<AiInterpreterPanelState> get() = panel

    fun isActive() = isInterpreterOn

    fun stateFlow(): StateFlow<AiInterpreterUiState> = interpreter
    fun interpreterState(): StateFlow<AiInterpreterUiState> = interpreter
    fun settingRoute(): StateFlow<AiInterpreterSettingRoute> = route
    fun settingUiState(): StateFlow<AiInterpreterSettingUiState> = settings

    fun update(state: AiInterpreterUiState) {
        interpreter.value = state
    }

    fun setInterpreterOn(on: Boolean) = update(AiInterpreterUiState(isInterpreterOn = on, isForSelf = on))

    fun navigateTo(value: AiInterpreterSettingRoute) {
        route.value = value
    }

    fun updateSettings(value: AiInterpreterSettingUiState) {
        settings.value = value
        settingSnapshot.value = AiInterpreterUiState(
            translateYourVoiceOptions = value.translateYourVoice(),
            spokenLanguageOptions = value.spokenLanguage(),
            hearLanguageOptions = value.hearLanguage(),
            voiceStyleOptions = value.voiceStyle(),
            volume = value.volume(),
            isFeedbackEnabled = feedbackShown,
            feedbackOption = feedback,
        )
    }

    fun setPanelState(value: AiInterpreterPanelState) {
        panel.value = value
    }

    fun setFeedback(shown: Boolean = feedbackShown, option: Int = feedback) {
        feedbackShown = shown
        feedback = option
        updateSettings(settings.value)
    }

    fun clear() {
        interpreter.value = AiInterpreterUiState()
        route.value = AiInterpreterSettingRoute.SettingList
    }

    private val status by lazy { MutableStateFlow(AiInterpreterStatus.Stopped) }

    val statusFlow: StateFlow<AiInterpreterStatus> get() = status
    val dualModeStateFlow: StateFlow<AiInterpreterDualModeState> get() = dualMode

    // The status flow when its current value passes the check, for a change that may only go one way.
    fun statusFlowIf(check: (MutableStateFlow<AiInterpreterStatus>) -> Boolean): MutableStateFlow<AiInterpreterStatus>? = status.takeIf(check)

    fun setStatus(value: AiInterpreterStatus) {
        status.value = value
    }

    fun setDualModeState(value: AiInterpreterDualModeState) {
        dualMode.value = value
    }
}

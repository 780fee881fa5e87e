// Stands in for a missing part of the meeting SDK: the AI interpreter's parts, made for the manager that hosts them.
// Its controller starts the status use case over the engine's interpreter callbacks.
package us.zoom.proguard

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.IAiInterpreterHost
import us.zoom.component.businessline.meeting.feature.ai_interpreter.usecase.AiInterpreterStatusUseCaseImpl

class AiInterpreterDi(private val host: IAiInterpreterHost) {
    // Starts the status use case: it listens to the engine's interpreter callbacks and follows the status it sets.
    class Controller internal constructor(private val host: IAiInterpreterHost, private val statusUseCase: AiInterpreterStatusUseCaseImpl) {
        var started = false
            private set
        private var statusJob: Job? = null

        fun start() {
            started = true
            statusUseCase.initialize()
            statusJob = host.mainScope.launch { host.uiState.statusFlow.collect(statusUseCase::onStatusChanged) }
        }

        fun stop() {
            statusJob?.cancel()
            if (started) statusUseCase.release()
            started = false
        }
    }

    // Carries out what the settings pages ask: pages, choices, volume and stopping the translation of your voice.
    class ActionHandler(private val uiState: AiInterpreterUiState) {
        private var bound = false

        fun bind() {
            bound = true
        }

        fun navigateTo(route: AiInterpreterSettingRoute) = uiState.navigateTo(route)

        fun setVolume(volume: Float) = settings { it.copy(volume = volume) }

        fun selectTranslateYourVoice(index: Int) = settings { it.copy(translateYourVoice = it.translateYourVoice()?.copy(selectedIndex = index)) }
        fun selectSpokenLanguage(index: Int) = settings { it.copy(spokenLanguage = it.spokenLanguage()?.copy(selectedIndex = index)) }
        fun selectHearLanguage(index: Int) = settings { it.copy(hearLanguage = it.hearLanguage()?.copy(selectedIndex = index)) }
        fun selectVoiceStyle(index: Int) = settings { it.copy(voiceStyle = it.voiceStyle()?.copy(selectedIndex = index)) }

        fun stopTranslateYourVoice() {
            val state = uiState.interpreterState().value
            uiState.update(
                AiInterpreterUiState(state.isInterpreterOn, state.isForSelf, false, false, state.isOthersTranslationOn, state.showSpeakingLanguage),
            )
        }

        private fun settings(change: (AiInterpreterSettingUiState) -> AiInterpreterSettingUiState) =
            uiState.updateSettings(change(uiState.settingUiState().value))
    }

    // The interpreter's languages come from the engine; the default one is the device's.
    class SettingsStore {
        var started = false
            private set

        fun start() {
            started = true
        }

        fun release() {
            started = false
        }

        fun defaultLanguageName(): String = java.util.Locale.getDefault().displayLanguage
    }

    // Nothing is reported without the engine's telemetry.
    class AnalyticsTracker {
        fun stop() {}
    }

    // The voice translator page's side of the settings: the same choices, its panel and its feedback.
    class SettingController(private val uiState: AiInterpreterUiState, private val actions: ActionHandler) {
        fun selectTranslateYourVoice(index: Int) = actions.selectTranslateYourVoice(index)
        fun selectSpokenLanguage(index: Int) = actions.selectSpokenLanguage(index)
        fun selectHearLanguage(index: Int) = actions.selectHearLanguage(index)
        fun selectVoiceStyle(index: Int) = actions.selectVoiceStyle(index)
        fun setVolume(volume: Float) = actions.setVolume(volume)
        fun submitFeedback(option: Int) = uiState.setFeedback(option = option)
        fun setPanelState(state: AiInterpreterPanelState) = uiState.setPanelState(state)
        fun initSetting() = uiState.updateSettings(uiState.settingUiState().value)
        fun notifyPanelHide() = uiState.setPanelState(AiInterpreterPanelState.Main)
    }

    class FeedbackController(private val uiState: AiInterpreterUiState) {
        fun setPanelShown(shown: Boolean) = uiState.setFeedback(shown = shown)
        fun showPanel() = setPanelShown(true)
        fun hide() = setPanelShown(false)
    }

    private val settingController by lazy { SettingController(host.uiState, actionHandler) }
    val feedbackController by lazy { FeedbackController(host.uiState) }

    fun settingController(): SettingController = settingController
    fun feedbackController(): FeedbackController = feedbackController

    private val statusUseCase by lazy { AiInterpreterStatusUseCaseImpl(host) }
    private val controller = Controller(host, statusUseCase)
    private val actionHandler by lazy { ActionHandler(host.uiState) }
    private val settingsStore = SettingsStore()
    private val analyticsTracker = AnalyticsTracker()

    fun actionHandler(): ActionHandler = actionHandler
    fun settingsStore(): SettingsStore = settingsStore
    fun analyticsTracker(): AnalyticsTracker = analyticsTracker

    fun controller(): Controller = controller

    fun notification(): AiInterpreterNotification = host.notification

    fun statusUseCase(): AiInterpreterUseCase = statusUseCase

    fun reset() {
        controller.stop()
        host.notification.reset()
    }
}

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
) {
    private val interpreter by lazy { MutableStateFlow(AiInterpreterUiState()) }
    private val route by lazy { MutableStateFlow(AiInterpreterSettingRoute.SettingList) }
    private val settings by lazy { MutableStateFlow(AiInterpreterSettingUiState()) }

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
    }

    fun clear() {
        interpreter.value = AiInterpreterUiState()
        route.value = AiInterpreterSettingRoute.SettingList
    }
}

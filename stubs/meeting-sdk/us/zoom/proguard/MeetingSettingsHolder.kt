// Stands in for a missing part of the meeting SDK: the holder of the meeting settings' state; with no meeting, none.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object MeetingSettingsHolder {
    object Config {
        fun isNotifyEnabled() = true
    }

    object Di {
        fun config() = Config
    }

    object UiState {
        private val state = MutableStateFlow<MeetingSettingsUiState?>(null)
        fun settingsState(): StateFlow<MeetingSettingsUiState?> = state
    }

    val di = Di
    val uiState = UiState
}

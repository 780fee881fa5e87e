// Stands in for a missing part of the meeting SDK: the in-meeting settings holder (privileges and share options),
// kept in memory.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object MeetingSettingsHolder {

    class Privilege {
        var isDirectShareEnabled = true
            private set
        var isDirectShareStopped = false
            private set

        fun changeDirectShare(stop: Boolean, enable: Boolean) {
            isDirectShareStopped = stop
            isDirectShareEnabled = enable
        }
    }

    class ShareOperator {
        /** null until the user picks: true shares the entire screen, false a single app. */
        var shareEntireScreen: Boolean? = null
            private set

        fun changeSharePattern(entireScreen: Boolean) {
            shareEntireScreen = entireScreen
        }
    }

    class Di {
        val privilege = Privilege()
        val shareOperator = ShareOperator()
        private val screenShare = ScreenShareApi()

        fun screenShareApi(): ScreenShareApi = screenShare
    }

    class UiState {
        private val settingsState = MutableStateFlow<MeetingSettingsUiState?>(null)

        fun getSettingsState(): StateFlow<MeetingSettingsUiState?> = settingsState

        val stateFlow: StateFlow<MeetingSettingsUiState?>
            get() = settingsState

        fun updateSettingsState(state: MeetingSettingsUiState?) {
            settingsState.value = state
        }
    }

    private var current = Di()
    @get:JvmName("uiState")
    val uiState = UiState()

    @JvmStatic
    fun getUiState(): UiState = uiState

    @JvmStatic
    fun getDi(): Di = current

    val di: Di
        @JvmName("di") get() = current

    @JvmStatic
    fun release() {
        current = Di()
    }
}

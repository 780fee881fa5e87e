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

    object Config {
        fun isNotifyEnabled() = true
    }

    // Tells the engine the user goes on sharing (no engine here: it counts).
    class ShareModule {
        var continueShareCount = 0
            private set

        fun onContinueShare() { continueShareCount++ }
    }

    class Di {
        private val shareModule = ShareModule()
        fun getShareModule(): ShareModule = shareModule

        val privilege = Privilege()
        val shareOperator = ShareOperator()
        private val screenShare = ScreenShareApi()

        fun config() = Config

        fun screenShareApi(): ScreenShareApi = screenShare

        fun getConfApi(): ScreenShareApi = screenShare
    }

    class UiState {
        private val settingsState = MutableStateFlow<MeetingSettingsUiState?>(null)

        fun getSettingsState(): StateFlow<MeetingSettingsUiState?> = settingsState
        fun settingsState(): StateFlow<MeetingSettingsUiState?> = settingsState

        val stateFlow: StateFlow<MeetingSettingsUiState?>
            get() = settingsState

        fun updateSettingsState(state: MeetingSettingsUiState?) {
            settingsState.value = state
        }
    }

    @JvmField val holder = this

    private var current = Di()
    private val state = UiState()

    @JvmStatic
    fun getUiState(): UiState = state

    @JvmStatic
    fun getDi(): Di = current

    @get:JvmName("currentUiState") val uiState: UiState get() = state
    @get:JvmName("currentDi") val di: Di get() = current

    @JvmStatic
    fun release() {
        current = Di()
    }
}

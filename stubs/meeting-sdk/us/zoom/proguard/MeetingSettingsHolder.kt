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

        fun checkMyVideoRotationChanged() = notifications.notifyVideoRotation()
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

        fun getScreenShareApi(): ScreenShareApi = screenShare
        @get:JvmName("shareRepository") val shareRepository: ShareRepository get() = shareRepositoryInstance
        fun getShareRepository(): ShareRepository = shareRepositoryInstance
        fun getShareController(): ShareOutController = api?.getShareOutController() ?: defaultShareController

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

        // The share-out module's state.
        val flow: StateFlow<ShareCommands.SharingState> get() = shareUiStates.sharing
        val contentInfoFlow: StateFlow<ShareCommands?> get() = shareUiStates.contentInfo
        val feedDataStateFlow: StateFlow<ShareOutFeedDataState> get() = shareUiStates.feedDataState
        val sourceInfoFlow: StateFlow<MeetingSettingsUiState?> get() = settingsState
        fun getShareOutSourceInfo(): StateFlow<MeetingSettingsUiState?> = settingsState
        fun getUiFlag(): StateFlow<Boolean> = shareUiStates.uiFlag
        fun getShareActive(): StateFlow<Boolean> = shareUiStates.shareActive
        fun getShareSource(): kotlinx.coroutines.flow.Flow<ShareCommands> = shareUiStates.shareSource()
        fun getShareInfo(): kotlinx.coroutines.flow.Flow<ShareInfo> = shareUiStates.shareInfo
        fun changeShareLoadingUiVisibility(visible: Boolean) { shareUiStates.loading.value = visible }
        fun syncShareOutSourceInfo(info: ShareOutSourceInfo?) = updateSettingsState(info)
        fun updateShareOutUi(state: ShareOutFeedDataState) { shareUiStates.feedDataState.value = state }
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

    // The share-out module kept with the holder: its presenter provider, UI state, notifications, repository and controller.
    private var sharePresenterProvider: SharePresenterProvider? = null
    private val shareRepositoryInstance = ShareRepository()
    private val defaultShareController = ShareOutController()
    val shareUiStates = ShareUiStates()
    @get:JvmName("notifications") val notifications = ShareNotifications()

    val api: SharePresenterProvider? get() = sharePresenterProvider

    fun getNotifications(): ShareNotifications = notifications

    fun initialize(context: android.content.Context, factory: () -> SharePresenterProvider) {
        sharePresenterProvider = factory()
    }
}

/*
 * Keeps four pieces of home page state: the camera-related UI state, the settings list, the
 * visibility of the more sheet, and the value of each setting switch. onPrepare fills all of them.
 * Camera callbacks rebuild only the UI state. A switch click writes the new value to veSource and
 * then reads all four values back from it, so the map always shows what the source holds. The
 * top-right button flips a flag in the shared global state rather than in any of this controller's
 * flows.
 */
package us.zoom.feature.videoeffects.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.CameraChangeListener
import us.zoom.proguard.VideoEffectsDispatchListener
import us.zoom.proguard.VideoEffectsDispatcher
import us.zoom.proguard.VideoEffectsGlobalState
import us.zoom.proguard.VideoEffectsHomeUiState
import us.zoom.proguard.VideoEffectsManager
import us.zoom.proguard.VideoEffectsSource
import us.zoom.proguard.VideoEffectsTrackSource
import us.zoom.proguard.VideoEffectsUseCase
import us.zoom.proguard.VideoEffectsUtils
import us.zoom.proguard.ZmEventBus

/**
 * Controller for the video effects home page. It receives dispatcher and camera callbacks only
 * between onPrepare and onClear, and publishes its state through four read-only flows.
 */
class ZmVideoEffectsHomePageController(
    val veGlobalState: VideoEffectsGlobalState,
    private val veUseCase: VideoEffectsUseCase,
    private val veSource: VideoEffectsSource,
    private val veTrackSource: VideoEffectsTrackSource,
    private val dispatcher: VideoEffectsDispatcher,
    private val utils: VideoEffectsUtils,
    private val appCtx: Context
) : ZmAbsComposePageController(), VideoEffectsDispatchListener, CameraChangeListener {

    companion object {
        const val TAG = "ZmVideoEffectsHomePageController"
    }

    override fun getContext(): Context = appCtx

    /**
     * Holds the default state until onPrepare or a camera callback replaces it.
     */
    private val _uiState: MutableStateFlow<VideoEffectsHomeUiState> = MutableStateFlow(VideoEffectsHomeUiState())
    private val _showConfigurations: MutableStateFlow<List<VideoEffectsSetting>> =
        MutableStateFlow(emptyList())
    private val _showMoreSheet: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _settingSwitchStates: MutableStateFlow<Map<VideoEffectsSetting, Boolean>> =
        MutableStateFlow(emptyMap())

    val uiStateFlow: StateFlow<VideoEffectsHomeUiState> = _uiState
    val configurationFlow: StateFlow<List<VideoEffectsSetting>> = _showConfigurations
    val setMoreVisibilityFlow: StateFlow<Boolean> = _showMoreSheet
    val switchStateFlow: StateFlow<Map<VideoEffectsSetting, Boolean>> = _settingSwitchStates

    fun getHomeUiState() = uiStateFlow
    fun getSettings() = configurationFlow
    fun getDialogVisible() = setMoreVisibilityFlow
    fun getSettingValues() = switchStateFlow
    fun getGlobalState() = veGlobalState

    // camera status listener
    override fun onCameraListUpdated() {
        VideoEffectsManager.logi(TAG, "onCameraListUpdated called")
        // Rebuilds the whole state from veSource and utils instead of patching the camera fields,
        // so the permission and camera count are checked again too.
        clearScope.launch {
            _uiState.value = buildUiState()
        }
    }

    override fun onAfterSwitchCamera(newCameraID: String) {
        VideoEffectsManager.logi(TAG, "onAfterSwitchCamera called, newCameraID=$newCameraID")
        clearScope.launch {
            _uiState.value = buildUiState()
        }
    }


    fun onClickSettingSwitch(setting: VideoEffectsSetting) {
        VideoEffectsManager.logi(TAG, "onClickSettingSwitch called, setting=$setting")
        // A missing entry counts as off, so a click while the map is still empty, as it is before
        // onPrepare, turns the setting on. Example: if FilterSetting maps to true, newIsEnabled is
        // false.
        val newIsEnabled = !(_settingSwitchStates.value[setting] ?: false)
        // Exhaustive over the sealed settings, so adding a new setting object forces a new branch
        // here.
        when (setting) {
            VideoEffectsSetting.AvatarSetting -> veSource.setKeepAvatarInAllInstance(newIsEnabled)
            VideoEffectsSetting.BackgroundSetting -> veSource.setKeepVBInAllInstance(newIsEnabled)
            VideoEffectsSetting.FilterSetting -> veSource.setKeepVFInAllInstance(newIsEnabled)
            VideoEffectsSetting.MirrorSetting -> veSource.setMirrorEffect(newIsEnabled)
        }
        // Stores the values read back from veSource rather than newIsEnabled, so the switch shows
        // the state the setter actually left.
        _settingSwitchStates.value = buildSettingValues()
    }

    // UI
    fun onClickTopLeftBtn() {
        VideoEffectsManager.logi(TAG, "onClickTopLeftBtn called")
        _showMoreSheet.value = true
    }

    fun onClickTopRightBtn() {
        VideoEffectsManager.logi(TAG, "onClickTopRightBtn called")
        // Inverts the shared flag in place, so every observer of the global state sees the change,
        // not only this page.
        veGlobalState.topRightBtnState().value = !(veGlobalState.topRightBtnState().value)
    }

    fun onClickSettingDismiss() {
        VideoEffectsManager.logi(TAG, "onClickSettingDismiss called")
        _showMoreSheet.value = false
    }

    fun onClickSwitchCamera() {
        VideoEffectsManager.logi(TAG, "onClickSwitchCamera called")
        // Leaves the UI state untouched here. It is rebuilt only when a camera callback such as
        // onAfterSwitchCamera arrives.
        VideoEffectsManager.useAvatarEngine().cameraController().switchToNextCam(true)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onPrepare() {
        super.onPrepare()
        // Both registrations are undone in onClear, so keep the two places in step.
        dispatcher.register(this)
        ZmEventBus.getInstance().register(this)
        // initialize UI state
        val settings = veUseCase.getSettings()
        _uiState.value = buildUiState()
        _showConfigurations.value = settings
        _settingSwitchStates.value = buildSettingValues()
    }

    override fun onClear() {
        // Unregisters before super.onClear so no callback reaches the controller while the base
        // class clears.
        dispatcher.unregister(this)
        ZmEventBus.getInstance().unregister(this)
        super.onClear()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * showSetting needs both the camera permission and at least two cameras. For example,
     * permission with one camera gives false. showSwitchCamera is whatever getCameraFacing returns
     * for the selected camera.
     */
    private fun buildUiState(): VideoEffectsHomeUiState {
        val userSelectedCamera = veSource.userSelectedCamera
        return VideoEffectsHomeUiState(
            use = userSelectedCamera,
            showBackBtn = true,
            showSetting = hasCameraPermission() && (utils.getCameraCount() >= 2),
            showSwitchCamera = utils.getCameraFacing(userSelectedCamera),
        )
    }

    /**
     * Always holds an entry for all four settings, which onClickSettingSwitch relies on after
     * prepare.
     */
    private fun buildSettingValues(): Map<VideoEffectsSetting, Boolean> {
        return mapOf(
            VideoEffectsSetting.MirrorSetting to veSource.getMirrorEffectStatus().isEnabled(),
            VideoEffectsSetting.BackgroundSetting to veSource.isKeepVBInAllInstance,
            VideoEffectsSetting.FilterSetting to veSource.isKeepVFInAllInstance,
            VideoEffectsSetting.AvatarSetting to veSource.isKeepAvatarInAllInstance
        )
    }

    private fun hasCameraPermission(): Boolean {
        // Before Android M, camera permission is granted at install, so it is treated as held.
        return if (ZmOsUtils.isAtLeastM()) {
            val result = getContext().checkSelfPermission(Manifest.permission.CAMERA)
            result == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }
}

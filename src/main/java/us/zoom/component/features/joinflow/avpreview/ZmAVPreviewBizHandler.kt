/*
 * Drives a pre-join audio and video preview. It turns an AVPreviewStatus snapshot and queries to
 * the api and data source into one immutable AVPreviewUiState held in a StateFlow, and it turns UI
 * clicks into data source calls. Callbacks stored in the state route user input back to the
 * private handlers. Work that needs an activity, such as asking for camera permission or opening
 * the VE page, is emitted as an AVPreviewEvent and carried out when the collector passes it to
 * handleRequest. initAVPreview must run first, because it replaces the whole state and later
 * updates copy from it.
 */
package us.zoom.component.features.joinflow.avpreview

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.belrozo.nydus.camera.ZMCameraMgr
import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.component.features.joinflow.avpreview.data.AVPreviewAudioType
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.AVPreviewApi
import us.zoom.proguard.AVPreviewDataSource
import us.zoom.proguard.AVPreviewEvent
import us.zoom.proguard.AVPreviewUiState
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.CameraChangeListener
import us.zoom.proguard.CameraPermissionHelper
import us.zoom.proguard.PermissionUtil
import us.zoom.proguard.ZmEventBus
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * api and dataSource are nullable, and each query through them falls back to false, null or a
 * default value, so a state is still built when either is absent.
 */
class ZmAVPreviewBizHandler(
    id: String = "",
    private val api: AVPreviewApi?,
    private val dataSource: AVPreviewDataSource?,
    private val appCtx: Context,
    private val mainScope: CoroutineScope,
) : CameraChangeListener {

  private val tag: String = "ZmAVPreviewBizHandler:$id"

  /**
   * Set after the first VoIP connect toast so later audio button clicks skip that toast; nothing
   * here resets it.
   */
  private var voipToastShown = false

  /**
   * Written by onRenderHandleChanged, which the state hands to the view.
   */
  var renderInfo = 0L

  /**
   * A MutableSharedFlow() has no replay and no buffer, so an event emitted while nothing collects
   * is dropped. The screen must collect before permission requests or VE launches are triggered.
   */
  private val _events: MutableSharedFlow<AVPreviewEvent> =  MutableSharedFlow()
  val events: SharedFlow<AVPreviewEvent> = _events

  private val _avPreviewUIState: MutableStateFlow<AVPreviewUiState> =
      MutableStateFlow(AVPreviewUiState())
  val uiStateFlow: StateFlow<AVPreviewUiState> = _avPreviewUIState

  /**
   * Returns true only when camera permission is granted and the data source accepts the new
   * preset. Without permission it emits a camera permission request and returns false without
   * touching the data source.
   */
  private fun changeVideoStatus(isChecked: Boolean): Boolean {
    ZmLog.d(tag, "onVideoValueChange called, isChecked=$isChecked")
    return CameraPermissionHelper.run {
      val hasPermission = isCameraPermissionGranted(appCtx)
      if (!hasPermission) {
        mainScope.launch {
          _events.emit(AVPreviewEvent.RequestCamPermission(CAMERA_REQUEST_CODE))
        }
      }
      hasPermission
    }.takeIf { it }?.run {
      dataSource?.userPresetVideoStatus(isChecked) ?: false
    } ?: false
  }

  /**
   * Maps the tapped row to a numeric code and then closes the dialog. For example, with audioTypes
   * [VOIP, PHONE, NONE], index 1 picks AUDIO_PHONE and confirms code 3. An out-of-range index is
   * only logged, and the dialog stays open.
   */
  private fun onAudioSelectItems(index: Int) {
    _avPreviewUIState.run {
      if (index < value.audioTypes.size && index >= 0)
          value.audioTypes[index]
              .first
              .let {
                // Audio type code confirmed to the data source
                when (it as AVPreviewAudioType) {
                  // audioTypeFor applies the reverse mapping to audioChoiceType: 2 and 3 map back
                  // to VoIP and phone.
                  AVPreviewAudioType.AUDIO_VOIP -> 2
                  AVPreviewAudioType.AUDIO_PHONE -> 3
                  AVPreviewAudioType.AUDIO_NONE -> 1
                }
              }
              .also {
                dataSource?.apply { userConfirmAudioType(it) }
                value = value.copy(showAudioSelectDialog = false)
              }
      else
          ZmLog.d(
              tag,
              "onAudioSelectItems is called, index=${index} is error",
          )
    }
  }

  /**
   * Only opens the dialog; the choice is applied later by onAudioSelectItems.
   */
  private fun onClickMenuJoinAudio() {
    _avPreviewUIState.value = _avPreviewUIState.value.copy(showAudioSelectDialog = true)
  }

  /**
   * The result is only logged. The camera fields in the state change only when onCameraChanged or
   * refreshCamera runs.
   */
  private fun onClickMenuCameraSwitch() {
    val result = api?.switchToNextCam(true)
    ZmLog.d(tag, "switchToNextCam result=$result")
  }

  fun onRenderHandleChanged(renderInfo: Long) {
    ZmLog.d(tag, "onRenderHandleChanged called, renderInfo=${renderInfo}")
    this.renderInfo = renderInfo
  }

  /**
   * Closes the dialog without confirming any audio type; the state exposes this as
   * onAudioSelectDialogConfirm.
   */
  fun onAudioSelectDialogConfirm() {
    _avPreviewUIState.run { value = value.copy(showAudioSelectDialog = false) }
  }

  internal fun getRenderInfo(): Long {
    return renderInfo
  }

  /**
   * Does nothing when the activity or the api is null.
   */
  internal fun launchVePage(activity: FragmentActivity?) {
    activity?.run { api?.launchVEPage(this) }
  }

  /**
   * Called by the collector of events, and turns each AVPreviewEvent into the matching
   * activity-bound call.
   */
  internal fun handleRequest(activity: FragmentActivity, event: AVPreviewEvent) {
    ZmLog.e(tag, "handlerRequest event=[$event]")
    when (event) {
      is AVPreviewEvent.RequestCamPermission -> api?.requestCamPermission(event.requestCode, activity)
      is AVPreviewEvent.LaunchVePage -> launchVePage(activity)
    }
  }

  private fun selectedCameraId(): String {
    return api?.getUserSelectedCamera() ?: ""
  }

  /**
   * Opening the VE page needs an activity, so it goes through events rather than being called
   * directly.
   */
  private fun onClickMenuChoseVB() {
    mainScope.launch {
      _events.emit(AVPreviewEvent.LaunchVePage)
    }
  }

  private fun is3DAvatar(): Boolean {
    return api?.isShow3DAvatarInNewJoinFlow() ?: false
  }

  private fun showInThumbnail(): Boolean {
    return dataSource?.getShowInThumbnail() ?: false
  }

  /**
   * Needs both switch support and at least two cameras. For example, one camera gives false even
   * when switching is supported.
   */
  private fun canSwitchCamera(): Boolean {
    return api?.run {
      isSupportSwitchCamera() && getNumberOfCameras() >= 2
    } ?: false
  }

  private fun canShowAvatar(): Boolean {
    return dataSource?.canShowAvatar() ?: false
  }

  private fun canJoinVoip(): Boolean {
    return dataSource?.getCanJoinVoIP() ?: false
  }

  /**
   * Any code other than 2 or 3 maps to AUDIO_NONE.
   */
  private fun audioTypeFor(choice: Int) = when (choice) {
    2 -> AVPreviewAudioType.AUDIO_VOIP
    3 -> AVPreviewAudioType.AUDIO_PHONE
    else -> AVPreviewAudioType.AUDIO_NONE
  }

  private fun userJoinVoip() {
    ZmLog.d(tag, "userJoinVoip called")
    dataSource?.apply { userJoinVoip() }
  }

  /**
   * Re-reads only showAvatar and keeps all other fields.
   */
  fun refreshAvatarFlag() {
    _avPreviewUIState.run {
      value = value.copy(showAvatar = canShowAvatar())
    }
  }

  /**
   * Replaces the whole state rather than copying it, so values from an earlier preview are
   * discarded. The camera fields are filled back in by updateCamera at the end.
   */
  fun initAVPreview(avPreviewStatus: ConfAppProtos.AVPreviewStatus?) {
    val validPreviewSlot = dataSource?.hasValidPreviewSlot() ?: false
    _avPreviewUIState.value =
        AVPreviewUiState(
          showInThumbnail = showInThumbnail(),
          audioDisableReason = 0,
          btnVideoText = 0,
          show3DAvatar = is3DAvatar(),
          userPic = api?.getUserPic() ?: AvatarModel(),
          onAudioSelectDialogConfirm = ::onAudioSelectDialogConfirm,
          validPreviewSlot = validPreviewSlot,
          showAvatar = canShowAvatar(),
        )

    // Menu callbacks are attached only with a valid preview slot; otherwise they keep the defaults
    // of AVPreviewUiState().
    if (validPreviewSlot) {
      _avPreviewUIState.run {
        value = value.copy(
            onJoinAudio = ::onClickMenuJoinAudio,
            onChoseVb = ::onClickMenuChoseVB,
            onSwitchCamera = ::onClickMenuCameraSwitch,
        )
      }
    }
    // Passing true makes a missing camera permission emit a permission request event.
    updateAVPreviewStatus(avPreviewStatus, true)
    updateCamera(selectedCameraId())
  }

  // VideoButton Click
  internal fun onVideoButtonClick(): Boolean {
    // When video is disabled, no change is attempted: the disable toast, if any, is shown and
    // false is returned.
    return _avPreviewUIState.run {
      if (value.videoEnable) changeVideoStatus(!value.videoOn)
      else {
        value.videoDisableToast?.apply {
          Toast.makeText(appCtx, this, Toast.LENGTH_SHORT).show()
        }
        false
      }
    }
  }

  internal fun onAudioButtonClick(): Boolean {
    return _avPreviewUIState.run {
      // Toggles the current audioOn. The result is true only if the data source exists and returns
      // true.
      if (value.audioEnable) dataSource?.userPresetAudioStatus(!value.audioOn) == true
      else {
        // With disable reason 1 and VoIP joinable, every click asks the data source to join VoIP,
        // but the connect toast shows only on the first such click.
        if (value.audioDisableReason == 1) {
          dataSource?.apply {
            if (getCanJoinVoIP()) {
              if (!voipToastShown) {
                Toast.makeText(
                    appCtx,
                    appCtx.getString(R.string.zm_av_preview_audio_voip_to_connect_874220),
                    Toast.LENGTH_SHORT,
                )
                    .show()
              }
              voipToastShown = true
              this@ZmAVPreviewBizHandler.userJoinVoip()
            }
          }
        }

        // Shown in addition to the VoIP toast when both apply.
        value.audioDisableToast?.apply {
          Toast.makeText(appCtx, this, Toast.LENGTH_SHORT).show()
        }

        return@run false
      }
    }
  }

  internal fun onCamPermGranted(requestCode: Int) {
    ZmLog.d(tag, "onCamPermGranted called, requestCode=$requestCode")
    // Only the camera request code refreshes permission and camera. The VE code re-emits
    // LaunchVePage instead, so handleRequest opens the page once permission is granted.
    if (requestCode == CAMERA_REQUEST_CODE) {
      _avPreviewUIState.run {
        value = value.copy(hasCameraPermission = CameraPermissionHelper.isCameraPermissionGranted(appCtx))
      }
      ZMCameraMgr.onUserApproveCameraPermission()
      updateCamera(selectedCameraId())
    } else if (requestCode == LAUNCH_VE_REQUEST_CODE) {
      mainScope.launch {
        _events.emit(AVPreviewEvent.LaunchVePage)
      }
    }
  }

  internal fun refreshCamera() {
    updateCamera(selectedCameraId())
  }

  /**
   * Copies from the current value, so it must run after any full state replacement. Rotation and
   * switch ability are re-read on every call.
   */
  private fun updateCamera(cameraId: String) {
    _avPreviewUIState.run {
      val avPreviewUIState =
          value.copy(
              cameraId = cameraId,
              rotation = ZmDeviceUtils.getDisplayRotation(appCtx),
              cameraBtnAxTextId = api?.getCameraBtnAxTextId(cameraId),
              canSwitchCamera = canSwitchCamera(),
          )
      ZmLog.e(tag, "updateCamera avPreviewUIState=[$avPreviewUIState]")
      value = avPreviewUIState
    }
  }

  /**
   * Changes only rotation, so an orientation change does not re-query the camera.
   */
  internal fun updateRotation() {
    _avPreviewUIState.run {
      val rotation = ZmDeviceUtils.getDisplayRotation(appCtx)
      ZmLog.e(tag, "updateRotation rotation=[$rotation]")
      value = value.copy(rotation = rotation)
    }
  }

  internal fun updateAVPreviewStatus(
      avPreviewStatus: ConfAppProtos.AVPreviewStatus?,
      checkCameraPermission: Boolean = false,
  ) {
    // A null status leaves the state unchanged, and only the logs run.
    avPreviewStatus?.apply {
      val isCameraPermissionGranted =
          CameraPermissionHelper.isCameraPermissionGranted(appCtx)
      if (checkCameraPermission && !isCameraPermissionGranted)
          mainScope.launch { _events.emit(AVPreviewEvent.RequestCamPermission(CAMERA_REQUEST_CODE)) }

      // Builds the dialog rows in a fixed order: VoIP, then phone, then always the none option.
      // For example, voipAvailable true and phoneAvailable false give [VOIP, NONE]. The VoIP label
      // depends on whether the device is a phone.
      mutableListOf<Pair<AVPreviewAudioType, String>>()
          .apply {
            if (voipAvailable) {
              add(
                  Pair(
                      AVPreviewAudioType.AUDIO_VOIP,
                      if (ZmDeviceUtils.isPhone(appCtx))
                          appCtx.getString(R.string.zm_btn_wifi_or_cellular_data_251315)
                      else appCtx.getString(R.string.zm_btn_wifi_256074),
                  ),
              )
            }

            if (phoneAvailable) {
              add(
                  Pair(
                      AVPreviewAudioType.AUDIO_PHONE,
                      appCtx.getString(R.string.zm_av_preview_audio_choice_phone_874220),
                  ),
              )
            }

            add(
                Pair(
                    AVPreviewAudioType.AUDIO_NONE,
                    appCtx.getString(R.string.zm_av_preview_audio_choice_none_874220),
                ),
            )
          }
          .also { audioTypes ->
            _avPreviewUIState.run {
              // audioSelectable needs both audioSelectionAvailable and an audioChoiceType other
              // than 4. audioType comes from audioChoiceType through audioTypeFor.
              value = value.copy(
                  audioTypes = audioTypes,
                  canSwitchCamera = canSwitchCamera(),
                  audioSelectable = audioSelectionAvailable && audioChoiceType != 4,
                  canJoinVoip = canJoinVoip(),
                  audioType = audioTypeFor(audioChoiceType),
                  onAudioSelectItems = ::onAudioSelectItems,
                  audioEnable = audioEnable,
                  audioOn = audioOn,
                  audioDisableReason = audioDisableReason.toInt(),
                  hasCameraPermission = isCameraPermissionGranted,
                  btnVideoText = videoDisableReason.toInt(),
                  videoOn = videoOn,
                  videoEnable = videoEnable,
                  onRenderHandleChanged = ::onRenderHandleChanged,
                  show3DAvatar = is3DAvatar(),
                  userPic = api?.getUserPic() ?: AvatarModel(),
              )
            }
          }
    }

    ZmLog.e(tag, "updateAVPreviewStatus AVPreviewStatus=[$avPreviewStatus]")
    ZmLog.e(tag, "updateAVPreviewStatus _avPreviewUIState=[${_avPreviewUIState.value}]")
  }

  fun unregister() {
    ZmEventBus.getInstance().removeListener(this)
  }

  /**
   * Adds this handler, a CameraChangeListener, to the event bus; unregister removes it again.
   */
  fun register() {
    ZmEventBus.getInstance().addListener(this)
  }

  /**
   * Ignores the passed id and reads the selected camera from the api again.
   */
  override fun onCameraChanged(newCameraID: String) {
    updateCamera(selectedCameraId())
  }

  internal companion object {
    /**
     * Each code is generated once, when the companion is initialised, and onCamPermGranted uses it
     * to tell permission results apart.
     */
    private val CAMERA_REQUEST_CODE = PermissionUtil.generateRequestCode()

    private val LAUNCH_VE_REQUEST_CODE = PermissionUtil.generateRequestCode()
  }
}

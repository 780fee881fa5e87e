/*
 * Backs the voice translator page of the meeting settings. When the page is prepared, it resets
 * the interpreter panel to Main, starts the interpreter settings, and collects the manager's
 * setting UI state. Each emission is turned into state flows for the menu rows, four selection
 * lists, volume and feedback. User actions go the other way as calls on the manager's setting
 * controller: row clicks switch the panel state, and list picks pass an index. Back presses return
 * from a sub-panel to Main before leaving the page, and thumb clicks go through a debouncer that
 * is cancelled on clear.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.IAiInterpreterMgr
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.AiInterpreterDualModeState
import us.zoom.proguard.AiInterpreterPanelState
import us.zoom.proguard.AiInterpreterUiState
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.Debouncer
import us.zoom.proguard.EventBus2
import us.zoom.proguard.FeedbackUiState
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.ParentController2
import us.zoom.proguard.SelectionUiState
import us.zoom.proguard.SettingItem2
import us.zoom.proguard.VoiceTranslatorMenu
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

public class ZmMeetingSettingsVoiceTranslatorController(
    private val parentCtrl: ParentController2,
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appCtx: Context
) : ZmAbsComposePageController() {

  /**
   * Resolved once at construction. Every action below goes through this manager, and the flows
   * here only mirror the state it emits; they own none of it.
   */
  private val interpreterMgr: IAiInterpreterMgr =
      ApiProvider.meetingService().aiInterpreterService().interpreterMgr()

  /**
   * Stays empty until the first settings emission after onPrepare, then is rebuilt by
   * VoiceTranslatorMenu on every emission.
   */
  private val _menuItems = MutableStateFlow<List<SettingItem2>>(emptyList())
  public val menuItemsFlow: StateFlow<List<SettingItem2>> = _menuItems.asStateFlow()

  /**
   * Null before the first emission, and again whenever the latest settings state has no
   * translate-your-voice options; the same holds for the three lists below.
   */
  private val _translateYourVoiceState = MutableStateFlow<SelectionUiState?>(null)
  public val translateYourVoiceStateFlow: StateFlow<SelectionUiState?> =
      _translateYourVoiceState.asStateFlow()

  private val _spokenLanguageState = MutableStateFlow<SelectionUiState?>(null)
  public val spokenLanguageStateFlow: StateFlow<SelectionUiState?> =
      _spokenLanguageState.asStateFlow()

  private val _hearLanguageState = MutableStateFlow<SelectionUiState?>(null)
  public val hearLanguageStateFlow: StateFlow<SelectionUiState?> = _hearLanguageState.asStateFlow()

  private val _voiceStyleState = MutableStateFlow<SelectionUiState?>(null)
  public val voiceStyleStateFlow: StateFlow<SelectionUiState?> = _voiceStyleState.asStateFlow()


  /**
   * Starts at 0.3f only until the first emission, which overwrites it with uiState.volume.
   */
  private val _volumeState = MutableStateFlow<Float>(0.3f)
  public val volumeStateFlow: StateFlow<Float> = _volumeState.asStateFlow()

  /**
   * Thumb clicks are handed to this debouncer with DEBOUNCE_DELAY instead of being submitted
   * directly. Its handler is the only caller of submitFeedback, with 1 or 2.
   */
  private val feedbackDebouncer =
      Debouncer<Int>(DEBOUNCE_DELAY, object : Debouncer.Handler<Int> {
        override fun handler(data: Int) {
          submitFeedback(data)
        }
      })

  override fun getContext(): Context = appCtx

  /**
   * Kept as fields so the same lambda instances are passed to every rebuilt menu, selection and
   * feedback state, rather than new ones on each emission.
   */
  private val onClickTranslateYourVoiceAction: () -> Unit = { onClickTranslateYourVoiceItem() }
  private val onClickSpokenLanguageAction: () -> Unit = { onClickSpokenLanguageItem() }
  private val onClickHearLanguageAction: () -> Unit = { onClickHearLanguageItem() }
  private val onClickVoiceStyleAction: () -> Unit = { onClickVoiceStyleItem() }
  private val onSelectedTranslateYourVoiceAction: (Int) -> Unit = {
    onSelectedTranslateYourVoiceItemChanged(it)
  }
  private val onSelectedSpokenLanguageAction: (Int) -> Unit = {
    onSelectedSpokenLanguageItemChanged(it)
  }
  private val onSelectedHearLanguageAction: (Int) -> Unit = {
    onSelectedHearLanguageItemChanged(it)
  }
  private val onSelectedVoiceStyleAction: (Int) -> Unit = {
    onSelectedVoiceStyleItemChanged(it)
  }
  private val onThumbsUpClickAction: () -> Unit = { onThumbsUpButtonClicked() }
  private val onThumbsDownClickAction: () -> Unit = { onThumbsDownButtonClicked() }

  private val _feedbackUiState = MutableStateFlow<FeedbackUiState?>(null)
  public val feedbackUiStateFlow: StateFlow<FeedbackUiState?> = _feedbackUiState.asStateFlow()


  /**
   * A getter, so each read goes back to the manager's current uiState instead of a value cached
   * here.
   */
  public val interpreterStateFlow: StateFlow<AiInterpreterDualModeState>
    get() = interpreterMgr.uiState.dualModeState

  public val interpreterEventFlow: StateFlow<AiInterpreterPanelState>
    get() = interpreterMgr.uiState.panelState

  /**
   * If translateYourVoiceOptions is null, the state becomes null. Otherwise the options are
   * wrapped with the callback that forwards the chosen index to the setting controller.
   */
  private fun updateTranslateYourVoiceState(uiState: AiInterpreterUiState) {
    _translateYourVoiceState.value = uiState.translateYourVoiceOptions?.let {
      SelectionUiState(it, onSelectedTranslateYourVoiceAction)
    }
  }

  private fun updateSpokenLanguageState(uiState: AiInterpreterUiState) {
    _spokenLanguageState.value = uiState.spokenLanguageOptions?.let {
      SelectionUiState(it, onSelectedSpokenLanguageAction)
    }
  }

  private fun updateHearLanguageState(uiState: AiInterpreterUiState) {
    _hearLanguageState.value = uiState.hearLanguageOptions?.let {
      SelectionUiState(it, onSelectedHearLanguageAction)
    }
  }

  private fun updateVoiceStyleState(uiState: AiInterpreterUiState) {
    _voiceStyleState.value = uiState.voiceStyleOptions?.let {
      SelectionUiState(it, onSelectedVoiceStyleAction)
    }
  }

  /**
   * Refreshes the volume, the feedback state and the menu rows from one emission; the four list
   * states are updated separately by the collector.
   */
  private fun updateCommonState(uiState: AiInterpreterUiState) {
    _volumeState.value = uiState.volume
    _feedbackUiState.value = buildFeedbackUiState(uiState)
    val meetingSettingItems = VoiceTranslatorMenu.build(
        uiState = uiState,
        onClickTranslateYourVoiceAction = onClickTranslateYourVoiceAction,
        onClickSpokenLanguageAction = onClickSpokenLanguageAction,
        onClickHearLanguageAction = onClickHearLanguageAction,
        onClickVoiceStyleAction = onClickVoiceStyleAction,
    )
    _menuItems.value = meetingSettingItems
  }

  /**
   * Returns null when feedback is disabled, so no feedback state is published. Otherwise it pairs
   * fixed strings and icons with the current feedbackOption and the two thumb callbacks.
   */
  private fun buildFeedbackUiState(uiState: AiInterpreterUiState): FeedbackUiState? {
    return if (uiState.isFeedbackEnabled) {
      FeedbackUiState(
          R.string.zm_ai_interpreter_meeting_setting_feedback_1299942,
          R.string.zm_pbx_history_call_summary_full_accessibility_thumbs_up_711090,
          R.string.zm_pbx_history_call_summary_full_accessibility_thumbs_down_711090,
          R.drawable.ic_template_thumbsup,
          R.drawable.ic_template_thumbsdown,
          uiState.feedbackOption,
          onThumbsUpClickAction,
          onThumbsDownClickAction
      )
    } else {
      null
    }
  }

  private fun onSelectedTranslateYourVoiceItemChanged(index: Int) {
    interpreterMgr.di.settingController().selectTranslateYourVoice(index)
  }

  /**
   * Forwarded as received. volumeStateFlow changes only when the manager's settings state emits a
   * new volume.
   */
  public fun onVolumeChanged(volume: Float) {
    interpreterMgr.di.settingController().setVolume(volume)
  }

  private fun onSelectedSpokenLanguageItemChanged(index: Int) {
    interpreterMgr.di.settingController().selectSpokenLanguage(index)
  }

  private fun onSelectedHearLanguageItemChanged(index: Int) {
    interpreterMgr.di.settingController().selectHearLanguage(index)
  }

  private fun onSelectedVoiceStyleItemChanged(index: Int) {
    interpreterMgr.di.settingController().selectVoiceStyle(index)
  }

  private fun submitFeedback(feedbackSelection: Int) {
    interpreterMgr.di.settingController().submitFeedback(feedbackSelection)
  }

  /**
   * The panel is set to Main and the settings are initialised before collection starts, so the
   * page opens on the main menu. The collector runs in activeScope and applies every emission to
   * all five update methods in order.
   */
  private fun initAiInterpreterSetting() {
    ZmLog.e(TAG, "[initAiInterpreterSetting]")
    interpreterMgr.di.settingController().setPanelState(AiInterpreterPanelState.Main)
    interpreterMgr.di.settingController().initSetting()
    activeScope.launch {
      interpreterMgr.uiState.settingUiState.collect { uiState ->
        ZmLog.e(TAG, "[aiInterpreterSettingUiState] uiState:$uiState")
        updateCommonState(uiState)
        updateTranslateYourVoiceState(uiState)
        updateSpokenLanguageState(uiState)
        updateHearLanguageState(uiState)
        updateVoiceStyleState(uiState)
      }
    }
  }

  /**
   * Lets the setting controller know the panel is going away; it is called only from onClear.
   */
  private fun notifyVoiceTranslationPanelHide() {
    ZmLog.e(TAG, "[notifyVoiceTranslationPanelHide]")
    interpreterMgr.di.settingController().notifyPanelHide()
  }

  /**
   * Row clicks only change the manager's panel state; the page learns of the change through
   * interpreterEventFlow, not from a return value.
   */
  private fun onClickHearLanguageItem() {
    interpreterMgr.di.settingController().setPanelState(AiInterpreterPanelState.HearLanguage)
  }

  private fun onClickTranslateYourVoiceItem() {
    interpreterMgr.di.settingController().setPanelState(AiInterpreterPanelState.TranslateYourVoice)
  }

  private fun onClickSpokenLanguageItem() {
    interpreterMgr.di.settingController().setPanelState(AiInterpreterPanelState.SpokenLanguage)
  }

  private fun onClickVoiceStyleItem() {
    interpreterMgr.di.settingController().setPanelState(AiInterpreterPanelState.VoiceStyle)
  }

  /**
   * Cancelling the debouncer first means a thumb click still pending is not submitted after the
   * controller is cleared.
   */
  override fun onClear() {
    super.onClear()
    feedbackDebouncer.cancel()
    notifyVoiceTranslationPanelHide()
  }

  /**
   * The only entry point that starts the settings collection. Until it runs, the menu stays empty
   * and the list states stay null.
   */
  override fun onPrepare() {
    ZmLog.e(TAG, "[onPrepare]")
    initAiInterpreterSetting()
  }

  /**
   * Example: with the panel on HearLanguage, one back press sets Main; a second press, now on
   * Main, calls parentCtrl.navigateBack.
   */
  public fun onBackClicked() {
    val currentState = interpreterMgr.uiState.panelState.value
    if (currentState is AiInterpreterPanelState.Main) {
      parentCtrl.navigateBack()
    } else {
      interpreterMgr.di.settingController().setPanelState(AiInterpreterPanelState.Main)
    }
  }

  /**
   * Repeated clicks within the debounce window are given to the debouncer rather than each being
   * sent to submitFeedback.
   */
  public fun onThumbsDownButtonClicked() {
    // 2 = thumbs down
    feedbackDebouncer.submit(2)
  }

  public fun onThumbsUpButtonClicked() {
    // 1 = thumbs up
    feedbackDebouncer.submit(1)
  }

  /**
   * Goes through the feedback controller, not the setting controller, and marks its panel as not
   * shown.
   */
  public fun hideFeedbackPanel() {
    interpreterMgr.di.feedbackController().setPanelShown(false)
  }

  /**
   * Opens the feedback panel through the same feedback controller that hideFeedbackPanel uses.
   */
  public fun showFeedbackPanel() {
    interpreterMgr.di.feedbackController().showPanel()
  }

  companion object {
    private const val TAG = "ZmMeetingSettingsVoiceTranslatorController"
    /**
     * Delay passed to feedbackDebouncer for thumb clicks.
     */
    private const val DEBOUNCE_DELAY = 200L
  }
}

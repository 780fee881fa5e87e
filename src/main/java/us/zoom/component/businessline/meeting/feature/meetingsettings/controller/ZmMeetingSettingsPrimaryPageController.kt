/*
 * Builds and publishes the list of entries for the top-level in-meeting settings page, and turns
 * taps on those entries into navigation or one-off events. onPrepare builds the list and
 * subscribes to meeting status changes, and each change rebuilds the whole list into items. Taps
 * on meeting, caption, sharing, rooms, translator and debug entries go to parentController routes,
 * and caption taps can first be consumed by its page interceptor. Video effect and audio taps are
 * sent through events instead, so the screen can open the effect with showFeature or first request
 * camera permission. After a grant, onCamPermGranted replays the matching video effect tap.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.controller

import android.content.Context
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature
import us.zoom.proguard.AiInterpreterHelper
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.AudioSettingsHelper
import us.zoom.proguard.CameraPermissionHelper
import us.zoom.proguard.CaptionSettings
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.DebugSettingsGate
import us.zoom.proguard.EventBus2
import us.zoom.proguard.FeatureFlags
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.MeetingSettingsEvent
import us.zoom.proguard.MeetingSettingsRoute
import us.zoom.proguard.MeetingStatusListener
import us.zoom.proguard.PageInterceptor
import us.zoom.proguard.ParentController2
import us.zoom.proguard.PermissionHelper
import us.zoom.proguard.PermissionUtil
import us.zoom.proguard.SettingItem
import us.zoom.videomeetings.R
import us.zoom.proguard.ZmLog

class ZmMeetingSettingsPrimaryPageController(
    private val parentController: ParentController2,
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val context: Context
) : ZmAbsComposePageController() {

    companion object {
        private const val TAG = "ZmMeetingSettingsPrimaryPageController"

        // Request codes used when camera permission must be asked before opening a video effect
        private val VB_REQUEST_CODE: Int = PermissionUtil.nextRequestCode()
        /**
         * Each code comes from its own nextRequestCode call when the companion is initialised, and
         * onCamPermGranted matches on these same values to know which tap to replay.
         */
        private val VF_REQUEST_CODE: Int = PermissionUtil.nextRequestCode()
        private val AVATAR_REQUEST_CODE: Int = PermissionUtil.nextRequestCode()
    }

    private val _items: MutableStateFlow<List<SettingItem>> = MutableStateFlow(emptyList())
    val items: StateFlow<List<SettingItem>> = _items

    /**
     * Has no replay and no buffer, so emit suspends until every current collector has taken the
     * event, and an event emitted while nothing collects is dropped rather than kept for a later
     * collector.
     */
    private val _events: MutableSharedFlow<MeetingSettingsEvent> = MutableSharedFlow()
    val events: SharedFlow<MeetingSettingsEvent> = _events

    private val _webinar: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val webinar: StateFlow<Boolean> = _webinar

    private val confStatusObserver = object : ConfStatusListener {

        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
        }
    }

    private val meetingStatusListener = object : MeetingStatusListener {
        override fun onStatusUpdated(confInstInfo: ConfInstInfo, status: Int) {
            ZmLog.debug(
                TAG,
                "OnStatusUpdated() called with: confInstInfo = $confInstInfo, status = $status"
            )
            // The list is rebuilt from scratch rather than patched, so entries whose availability
            // checks changed appear or disappear. StateFlow only notifies collectors when the new
            // list is not equal to the current one.
            _items.value = getSettingItemList()
        }
    }

    override fun getContext(): Context = context

    override fun onPrepare() {
        super.onPrepare()
        // Must run before the first build, because getMeetingSettingsItem reads _webinar to choose
        // between the webinar and meeting title.
        _webinar.value = FeatureFlags2.isWebinar()
        _items.value = getSettingItemList()

        // Observers are registered after the first build, so the list starts filled and is then
        // rebuilt on each meeting status change. onClear removes both observers.
        sdk.getEventSource().getConfStatusEvent().observe(confStatusObserver)
        sdk.getEventSource().getMeetingStatusEvent().observe(meetingStatusListener)
    }

    override fun onClear() {
        super.onClear()
        sdk.getEventSource().getConfStatusEvent().unobserve(confStatusObserver)
        sdk.getEventSource().getMeetingStatusEvent().unobserve(meetingStatusListener)
    }

    private fun getSettingItemList(): List<SettingItem> {
        // The order of the add calls is the order of the entries in the list, so the meeting
        // settings entry always comes first outside limited mode.
        return buildList {
            // In limited mode only video effects and audio may be shown, and only when allowed
            if (FeatureFlags2.isLimitedMode()) {
                // The two flags gate video effects and audio together, and each entry still runs
                // its own check. For example, with video allowed and audio not, the enabled video
                // effect entries are added, and the audio entry is still added if
                // getAudioSettingItem returns one.
                if (FeatureFlags2.canShowVideoSettings() || FeatureFlags2.canShowAudioSettings()) {
                    addAll(getVideoEffectsFeatureItems())
                    getAudioSettingItem()?.let(::add)
                }
            } else {
                add(getMeetingSettingsItem())
                addAll(getVideoEffectsFeatureItems())
                getAudioSettingItem()?.let(::add)
                getSharingItem()?.let(::add)
                getCaptionItem()?.let(::add)
                getVoiceTranslatorSettingsItem()?.let(::add)
                getZoomRoomsItem()?.let(::add)
                getDebugItem()?.let(::add)
            }
        }
    }

    private fun getDebugItem(): SettingItem? {
        if (!DebugSettingsGate.isDebugEnabled()) {
            return null
        }

        return SettingItem(
            iconRes = R.drawable.icon_settings_meetings,
            titleRes = R.string.meeting_debug_settings_title,
            onClick = ::onClickDebug
        )
    }

    private fun onClickDebug() {
        parentController.navigateTo(MeetingSettingsRoute.Companion.debug())
    }

    private fun getCaptionItem(): SettingItem? {
        if (!CaptionSettings.isCaptionSettingsAvailable()) {
            return null
        }
        // The caption title is chosen each time the list is built, so a change in
        // useNewCaptionsTitle shows up on the next meeting status rebuild.
        return SettingItem(
            iconRes = R.drawable.icon_settings_captions,
            titleRes = if (CaptionSettings.useNewCaptionsTitle()) R.string.zm_lbl_captions_and_translation_1200852 else R.string.zm_lbl_captions_and_translation_1058359,
            onClick = ::onClickCaption
        )
    }

    private fun onClickCaption() {
        val interceptor = parentController.getPageInterceptor()
        if (interceptor != null) {
            // A true result means the interceptor handled the tap, and navigation to the captions
            // route is skipped. With no interceptor, navigation always happens.
            if (interceptor.interceptCaptionClick()) return
        }
        parentController.navigateTo(MeetingSettingsRoute.Companion.captions())
    }

    private fun getVideoEffectsFeatureItems(): List<SettingItem> = buildList {
        val videoEffectsApi = ApiProvider.getFeatureModules().getVideoEffectsModule().getVideoEffectsApi()
        // Entries follow the order of the returned tags. Any tag other than the three matched here
        // falls through the when, which has no else branch, and adds nothing.
        videoEffectsApi.getEnabledFeatureTags().forEach { tag ->
            when (tag) {
                ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS.tag -> {
                    add(
                        SettingItem(
                            iconRes = R.drawable.icon_settings_vb,
                            titleRes = R.string.zm_title_setting_virtual_background_174032,
                            onClick = ::onClickVB
                        )
                    )
                }

                ZmVideoEffectsFeature.VIDEO_FILTERS.tag -> {
                    add(
                        SettingItem(
                            iconRes = R.drawable.icon_settings_vf,
                            titleRes = R.string.zm_video_effects_tab_item_filters_327545,
                            onClick = ::onClickVF
                        )
                    )
                }

                ZmVideoEffectsFeature.AVATARS.tag -> {
                    add(
                        SettingItem(
                            iconRes = R.drawable.icon_settings_avatars,
                            titleRes = R.string.zm_video_effects_tab_item_avatars_210764,
                            onClick = ::onClickAvatar
                        )
                    )
                }
            }
        }
    }

    private fun getAudioSettingItem(): SettingItem? {
        // Two checks must both pass: the meeting flag, then whether the audio settings API is
        // available. Only the second check is logged.
        if (!FeatureFlags.getMeetingFlags().isAudioSettingsEnabled()) {
            return null
        }

        val isSupportedAudioSetting = AudioSettingsHelper.isAudioSettingApiAvailable()
        ZmLog.debug(TAG, "getAudioSettingItem api = $isSupportedAudioSetting")

        if (!isSupportedAudioSetting) {
            return null
        }

        return SettingItem(
            iconRes = R.drawable.icon_settings_audio,
            titleRes = R.string.zm_lbl_audio_option,
            onClick = ::onClickAudioSetting
        )
    }

    private fun getSharingItem(): SettingItem? {
        if (!parentController.isSharingSettingsAvailable()) {
            return null
        }

        return SettingItem(
            iconRes = R.drawable.icon_settings_sharing,
            titleRes = R.string.zm_lbl_sharing_1058359,
            onClick = ::onClickSharing
        )
    }

    private fun getMeetingSettingsItem(): SettingItem {
        return SettingItem(
            iconRes = R.drawable.icon_settings_meetings,
            titleRes = if (_webinar.value) R.string.zm_title_setting_webniar_147675 else R.string.zm_title_setting_meeting,
            onClick = ::onClickMeetingSettings
        )
    }

    private fun getVoiceTranslatorSettingsItem(): SettingItem? {
        val canShowAIInterpreterBtn = AiInterpreterHelper.canShowAIInterpreterBtn()
        // Asks the interpretation repository for the current conference instance type, so the
        // answer can differ from one meeting type to another.
        val shouldShowVoiceTranslationSetting =
            sdk.getDataSource().getInterpretationSource().getInterpretationRepository()
                .shouldShowVoiceTranslationSetting(sdk.getDataSource().getConfInstSource().getCurrentConfInstType())

        return if (canShowAIInterpreterBtn && shouldShowVoiceTranslationSetting) {
            SettingItem(
                iconRes = R.drawable.zm_icon_ai_interpreter_settings,
                titleRes = R.string.zm_ai_interpreter_meeting_setting_title_1127445,
                onClick = ::onClickVoiceTranslatorSettings
            )
        } else {
            // Logs both flags on every build where the entry is hidden, including the normal case
            // where either flag is simply false.
            ZmLog.error(
                TAG,
                "getVoiceTranslatorSettingsItem canShowAIInterpreterBtn = $canShowAIInterpreterBtn, shouldShowVoiceTranslationSetting = $shouldShowVoiceTranslationSetting"
            )
            null
        }
    }

    private fun getZoomRoomsItem(): SettingItem? {
        val meetingSettingsAPI = ApiProvider.getMeetingApiProvider()?.getMeetingSettingsAPI()

        // When getMeetingApiProvider returns null, the safe call gives null, `null == true` is
        // false, and the entry is left out instead of throwing.
        return if (meetingSettingsAPI?.isZoomRoomSettingsSectionVisible() == true) {
            SettingItem(
                iconRes = R.drawable.icon_settings_zoomrooms,
                titleRes = R.string.zm_tab_content_rooms,
                onClick = ::onClickZoomRoom
            )
        } else {
            null
        }
    }

    private fun onClickVB() {
        // With permission granted, the tag is emitted so the screen can open the effect. Without
        // it, only the request code is emitted. No permission is requested here.
        if (CameraPermissionHelper.hasCameraPermission(getContext())) {
            // emit is a suspend function, so it is launched in activeScope. This keeps the click
            // handler non-blocking even while emit waits for collectors.
            activeScope.launch {
                _events.emit(
                    MeetingSettingsEvent.FeatureTagSelected(
                        ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS.tag
                    )
                )
            }
        } else {
            activeScope.launch {
                _events.emit(MeetingSettingsEvent.RequestCodeSelected(VB_REQUEST_CODE))
            }
        }
    }

    private fun onClickVF() {
        // Same flow as onClickVB, carrying the VIDEO_FILTERS tag or VF_REQUEST_CODE.
        if (CameraPermissionHelper.hasCameraPermission(getContext())) {
            activeScope.launch {
                _events.emit(
                    MeetingSettingsEvent.FeatureTagSelected(
                        ZmVideoEffectsFeature.VIDEO_FILTERS.tag
                    )
                )
            }
        } else {
            activeScope.launch {
                _events.emit(MeetingSettingsEvent.RequestCodeSelected(VF_REQUEST_CODE))
            }
        }
    }

    private fun onClickAvatar() {
        // Same flow as onClickVB, carrying the AVATARS tag or AVATAR_REQUEST_CODE.
        if (CameraPermissionHelper.hasCameraPermission(getContext())) {
            activeScope.launch {
                _events.emit(
                    MeetingSettingsEvent.FeatureTagSelected(
                        ZmVideoEffectsFeature.AVATARS.tag
                    )
                )
            }
        } else {
            activeScope.launch {
                _events.emit(MeetingSettingsEvent.RequestCodeSelected(AVATAR_REQUEST_CODE))
            }
        }
    }

    private fun onClickAudioSetting() {
        // No permission check here. The audio entry only signals the screen through events.
        activeScope.launch {
            _events.emit(
                MeetingSettingsEvent.AudioSettingClicked
            )
        }
    }

    private fun onClickMeetingSettings() {
        parentController.navigateTo(MeetingSettingsRoute.Companion.meetingSettings())
    }

    /**
     * Public entry point that goes through the same interceptor pattern as onClickCaption: a true
     * result from interceptDefaultSettingsClick stops navigation to the default settings route.
     */
    fun openDefaultSettings() {
        val interceptor = parentController.getPageInterceptor()
        if (interceptor != null) {
            if (interceptor.interceptDefaultSettingsClick()) return
        }

        parentController.navigateTo(MeetingSettingsRoute.Companion.defaultSettings())
    }

    fun showFeature(tag: String, activity: FragmentActivity) {
        val videoEffectApi = ApiProvider.getFeatureModules().getVideoEffectsModule().getVideoEffectsApi()
        // Expects one of the tags carried by FeatureTagSelected, and hands it straight to the
        // video effects API along with the caller's activity.
        videoEffectApi.openFeature(activity, tag)
    }

    fun onBackPressed() {
        parentController.navigateBack()
    }

    private fun onClickZoomRoom() {
        parentController.navigateTo(MeetingSettingsRoute.Companion.zoomRooms())
    }

    private fun onClickVoiceTranslatorSettings() {
        parentController.navigateTo(MeetingSettingsRoute.Companion.voiceTranslator())
    }

    private fun onClickSharing() {
        parentController.navigateTo(MeetingSettingsRoute.Companion.sharing())
    }

    /**
     * Replays the original click handler rather than opening the feature directly, so camera
     * permission is checked again before FeatureTagSelected is emitted. An unknown request code
     * matches no branch and does nothing.
     */
    fun onCamPermGranted(requestCode: Int) {
        ZmLog.debug(TAG, "onCamPermGranted called, requestCode=$requestCode")
        when (requestCode) {
            VB_REQUEST_CODE -> {
                onClickVB()
            }

            VF_REQUEST_CODE -> {
                onClickVF()
            }

            AVATAR_REQUEST_CODE -> {
                onClickAvatar()
            }
        }
    }

    fun requestPermissionIfNeeded(requestCode: Int, activity: FragmentActivity) {
        val interceptor: PageInterceptor? = parentController.getPageInterceptor()
        // The interceptor gets the first chance to handle the request code. If it returns true,
        // PermissionHelper is not called at all.
        if (interceptor != null && interceptor.interceptPermissionResult(requestCode)) return
        PermissionHelper.handlePermissionRequest(requestCode, activity, true)
    }
}

/*
 * Builds the list of toggle rows for a meeting settings page and publishes it through a StateFlow
 * that the UI reads. onPrepare records the simulive flag and registers a conference status
 * listener, and onActivate makes the first build. After that, the listener callbacks and every
 * toggle handler rebuild the whole list from current SDK, policy and preference state rather than
 * patching single rows. Each create method returns null to drop its row, and the call order in
 * buildItems sets the display order. onClear unregisters the listener, so onPrepare and onClear
 * must run as a pair.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.controller

import android.content.Context
import com.belrozo.videobox.util.ZMPolicyDataHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.DynamicFeatureHelper
import us.zoom.proguard.EventBus2
import us.zoom.proguard.FeatureFlags
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.JoinLeaveTipHelper
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.ParentController2
import us.zoom.proguard.PortraitLightingHelper
import us.zoom.proguard.SettingItem2
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ToggleItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * parentCtrl supplies the settings handler and back navigation, sdk supplies conference state and
 * video settings, eventBus carries the ShowNoVideo fallback event, and appCtx is what getContext
 * returns.
 */
class ZmMeetingSettingsMeetingPageController(
    private val parentCtrl: ParentController2,
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appCtx: Context,
) : ZmAbsComposePageController() {

    companion object {
        private const val TAG = "ZmMeetingSettingsMeetingPageController"
    }

    /**
     * Stays empty until onActivate runs. After that it is replaced wholesale on each rebuild and
     * never edited in place.
     */
    private val _pages = MutableStateFlow<List<SettingItem2>>(emptyList())
    val pages: StateFlow<List<SettingItem2>> = _pages

    /**
     * Set once in onPrepare and not updated by later conference status callbacks.
     */
    private val _simulive = MutableStateFlow(false)
    /**
     * buildItems never reads this flow; the rows that depend on simulive call FeatureFlags2 again
     * on every rebuild.
     */
    val simulive: StateFlow<Boolean> = _simulive

    override fun getContext(): Context = appCtx

    /**
     * Kept in a field so that observe and unobserve receive the same instance; a new object passed
     * to unobserve would leave the registered one in place.
     */
    private val confStatusListener = object : ConfStatusListener {
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            ZmLog.info(TAG, "[OnConfStatusChanged()] cmd=$cmd, ret=$ret")
            // Only these conf status commands affect the items shown on this page
            when (cmd) {
                35, 45, 172, 219, 236 -> refreshItems()
                else -> ZmLog.info(TAG, "[OnConfStatusChanged()] unhandled cmd=$cmd, ret=$ret")
            }
        }

        override fun OnBatchUserStatusChanged(
            confInstInfo: ConfInstInfo,
            userCMD: Int,
            userIDArray: LongArray,
            uniqueUserIDArray: LongArray,
            userActionArray: IntArray,
            isMyselfArray: BooleanArray,
        ) {
            // Batch user changes are only logged and never trigger a rebuild.
            ZmLog.info(TAG, "[OnBatchUserStatusChanged()] userCMD=$userCMD, userCount=${userIDArray.size}")
        }

        override fun onConfInstInfoChanged(confInstInfo: ConfInstInfo) {
            // Any change to the conference instance info rebuilds every row, whatever changed.
            refreshItems()
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        _simulive.value = FeatureFlags2.isSimuliveMeeting()
        // Must stay paired with the unobserve in onClear. Otherwise the listener keeps calling
        // refreshItems after the page is cleared.
        sdk.callbacks().confStatus().observe(confStatusListener)
    }

    override fun onActivate() {
        super.onActivate()
        _pages.value = buildItems()
    }

    override fun onClear() {
        super.onClear()
        sdk.callbacks().confStatus().unobserve(confStatusListener)
    }

    /**
     * Rows appear in the order of these calls, and a null from any creator is skipped. Each call
     * builds a fresh list, so a rebuild never edits a list the UI already holds.
     */
    private fun buildItems(): List<SettingItem2> {
        val items = mutableListOf<SettingItem2>()

        createMeetingControlsItem()?.let { items.add(it) }
        createPlaceholderItem()?.let { items.add(it) }
        createPortraitLightingItem()?.let { items.add(it) }
        createShowJoinLeaveTipItem()?.let { items.add(it) }
        createShowNoVideoItem()?.let { items.add(it) }
        createShowMyVideoItem()?.let { items.add(it) }
        createStopIncomingVideoItem()?.let { items.add(it) }
        createShowConnectedTimeItem()?.let { items.add(it) }
        createShowParticipantLocalTimeItem()?.let { items.add(it) }

        return items
    }

    private fun createMeetingControlsItem(): SettingItem2? {
        if (!FeatureFlags.meetingSettings().isEnableMeetingControls()) {
            ZmLog.info(TAG, "getMeetingControlsItem return false, !isEnableMeetingControls")
            return null
        }

        // A null query or one that does not succeed drops the row. A mandatory policy shows the
        // row but locks it, and the policy's boolean value is the row's state as is.
        val policyResult = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(201)?.takeIf { it.isSuccess() } ?: return null

        return ToggleItem(
            nameResId = R.string.zm_lbl_meetingControl_262860,
            isEnabled = !policyResult.isMandatory(),
            isOn = policyResult.getResult(),
            onToggle = ::onToggleMeetingControls,
        )
    }

    private fun createPlaceholderItem(): SettingItem2? = null

    private fun createPortraitLightingItem(): SettingItem2? {
        if (!FeatureFlags.meetingSettings().isEnablePortraitLighting()) {
            ZmLog.info(TAG, "getPortraitLightingItem return false, !isEnablePortraitLighting")
            return null
        }
        // The row is hidden until the dynamic feature is ready, and also when the helper reports a
        // restriction without an allowance.
        if (!DynamicFeatureHelper.isReady()) return null
        if (PortraitLightingHelper.isRestricted() && !PortraitLightingHelper.isAllowed()) return null

        val confInstType = sdk.api().confInst().getActiveConf()
        val isOn = sdk.api().settings().video().isPortraitLightingOn(confInstType)
        // Unlike the meeting controls row, a missing or failed policy query keeps the row and only
        // disables it. It is editable only when the query succeeds and the policy is not
        // mandatory.
        val policyEnabled = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(608)?.let {
            it.isSuccess() && !it.isMandatory()
        } ?: false

        return ToggleItem(
            nameResId = R.string.zm_lbl_meeting_portrait_lighting_714938,
            descriptionResId = R.string.zm_lbl_meeting_portrait_lighting_description_714938,
            isEnabled = policyEnabled,
            isOn = isOn,
            onToggle = ::onTogglePortraitLighting,
        )
    }

    private fun createShowJoinLeaveTipItem(): SettingItem2? {
        if (!FeatureFlags.meetingSettings().isEnableShowJoinLeaveTip()) {
            ZmLog.info(TAG, "getShowJoinLeaveTipItem return false, !isEnableShowJoinLeaveTip")
            return null
        }

        val isOn = JoinLeaveTipHelper.isShowTipOn()
        val isEnabled = JoinLeaveTipHelper.isTipEditable()

        return ToggleItem(
            nameResId = R.string.zm_mi_show_join_leave_tip_117565,
            isEnabled = isEnabled,
            isOn = isOn,
            onToggle = ::onToggleShowJoinLeaveTip,
        )
    }

    private fun createShowNoVideoItem(): SettingItem2? {
        if (!FeatureFlags.meetingSettings().isEnableShowNoVideo()) {
            ZmLog.info(TAG, "getShowNoVideoItem return false, !isEnableShowNoVideo")
            return null
        }
        // Hidden while this client is sending a share or the meeting is simulive, checked again on
        // each rebuild.
        if (ShareCapabilityDi.di.shareInfo().isSendingShare() || FeatureFlags2.isSimulive()) {
            ZmLog.info(TAG, "[getShowNoVideoItem] return false, isSendingShare || isSimulive")
            return null
        }

        val policyResult = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(207)?.takeIf { it.isSuccess() } ?: return null

        // The policy value is shown inverted: a policy result of true gives a row that is off, and
        // false gives one that is on.
        return ToggleItem(
            nameResId = R.string.zm_mi_show_no_video_participants_101131,
            isEnabled = !policyResult.isMandatory(),
            isOn = !policyResult.getResult(),
            onToggle = ::onToggleShowNoVideo,
        )
    }

    private fun createShowMyVideoItem(): SettingItem2? {
        if (!FeatureFlags.meetingSettings().isEnableShowMyVideo()) {
            ZmLog.info(TAG, "getShowMyVideoItem return false, !isEnableShowMyVideo")
            return null
        }

        // The row is dropped when the meeting API, its settings API or the state is null, or when
        // the state reports it is not available.
        val state = ApiProvider.getMeetingApi()?.meetingSettingsAPI?.showMyVideoState?.takeIf { it.isAvailable() } ?: return null

        return ToggleItem(
            nameResId = R.string.zm_lbl_meeting_show_my_video_33098,
            isEnabled = state.isEditable(),
            isOn = state.isOn(),
            onToggle = ::onToggleShowMyVideo,
        )
    }

    private fun createStopIncomingVideoItem(): SettingItem2? {
        if (!FeatureFlags.meetingSettings().isEnableStopIncomingVideo()) {
            ZmLog.info(TAG, "getStopIncomingVideoItem return false, !isEnableStopIncomingVideo")
            return null
        }
        // Whether the row shows and whether it is on come from two different sources: the checks
        // in shouldShowStopIncomingVideo and the video settings read in isStopIncomingVideo.
        if (!shouldShowStopIncomingVideo()) return null

        return ToggleItem(
            nameResId = R.string.zm_lbl_meeting_stop_incoming_video_298145,
            isOn = isStopIncomingVideo(),
            onToggle = ::onToggleStopIncomingVideo,
        )
    }

    /**
     * The checks run in a fixed order and the first one that fails logs its reason and returns
     * false. The feature check uses the active conference, while the view-only check uses the main
     * conference.
     */
    private fun shouldShowStopIncomingVideo(): Boolean {
        val instApi = sdk.api().confInst()
        val confInstType = instApi.getActiveConf()
        val premeetingApi = instApi.confApi()

        if (!premeetingApi.isStopIncomingVideoEnabled(confInstType)) {
            ZmLog.info(TAG, "[shouldShowStopIncomingVideo] return false, because !isStopIncomingVideoEnabled")
            return false
        }
        if (FeatureFlags2.isSimulive()) {
            ZmLog.info(TAG, "[shouldShowStopIncomingVideo] return false, because is simulive")
            return false
        }
        if (FeatureFlags2.isSimuliveInPracticeSession()) {
            ZmLog.info(TAG, "[shouldShowStopIncomingVideo] return false, because is isSimuliveInPracticeSession")
            return false
        }
        if (instApi.meetingApi().isViewOnlyMeeting(instApi.getMainConf())) {
            ZmLog.info(TAG, "[shouldShowStopIncomingVideo] return false, because is view only meeting")
            return false
        }
        if (FeatureFlags2.isInPersonalBO()) {
            ZmLog.info(TAG, "[shouldShowStopIncomingVideo] return false, because is in personal BO")
            return false
        }
        return true
    }

    private fun isStopIncomingVideo(): Boolean {
        val confInstType = sdk.api().confInst().getActiveConf()
        val premeetingApi = sdk.api().settings().video()
        return premeetingApi.isStopIncomingVideoOn(confInstType)
    }

    private fun createShowConnectedTimeItem(): SettingItem2? {
        // This key must match the one written in onToggleShowConnectedTime. When nothing has been
        // saved yet, it reads false and the row starts off.
        val isOn = PreferenceUtil.readBooleanValue("show_timer_enabled", false)
        return ToggleItem(
            nameResId = R.string.zm_lbl_showTimer_539,
            isEnabled = true,
            isOn = isOn,
            onToggle = ::onToggleShowConnectedTime,
        )
    }

    private fun createShowParticipantLocalTimeItem(): SettingItem2? {
        val instApi = sdk.api().confInst()
        val confInstType = instApi.getActiveConf()
        val premeetingApi = instApi.confApi()

        // The row exists only while participant local time display is enabled for the active
        // conference, and its state is read from the same API.
        if (!premeetingApi.isDisplayParticipantLocalTimeEnabled(confInstType)) {
            ZmLog.info(TAG, "getShowParticipantLocalTimeItem return false, !isDisplayParticipantLocalTimeEnabled")
            return null
        }

        return ToggleItem(
            nameResId = R.string.zm_lbl_meeting_local_time_1056001,
            descriptionResId = R.string.zm_lbl_meeting_local_time_description_1056001,
            isOn = premeetingApi.isShowParticipantLocalTime(confInstType),
            onToggle = ::onToggleShowParticipantLocalTime,
        )
    }

    private fun refreshItems() {
        _pages.value = buildItems()
    }

    /**
     * The toggle handlers treat isOn as the value before the tap and write its inverse; for
     * example, tapping an on row passes true and stores false. Here the setter's result is only
     * logged, and the rebuild runs whether or not the write succeeded.
     */
    private fun onToggleMeetingControls(isOn: Boolean) {
        ZmLog.info(TAG, "[onToggleMeetingControls] result=${ZMPolicyDataHelper.getInstance().setBooleanPolicy(201, !isOn)}, currentValue=$isOn")
        refreshItems()
        // The meeting API is notified after the rebuild, so the page's own rows already reflect
        // the new value when other listeners react.
        ApiProvider.getMeetingApi()?.meetingSettingsAPI?.onMeetingControlsStateChanged()
    }

    private fun onTogglePortraitLighting(isOn: Boolean) {
        val confInstType = sdk.api().confInst().getMainConf()
        sdk.api().settings().video().setPortraitLightingOn(confInstType, !isOn)
        refreshItems()
    }

    private fun onToggleShowJoinLeaveTip(isOn: Boolean) {
        ZmLog.info(TAG, "[onToggleShowJoinLeaveTip] result=${ZMPolicyDataHelper.getInstance().setBooleanPolicy(484, !isOn)}, currentValue=$isOn")
        refreshItems()
    }

    private fun onToggleShowNoVideo(isOn: Boolean) {
        val newValue = !isOn
        // Hide is the inverse of show, so passing isOn directly flips the row. If the row shows
        // participants without video (isOn true), hide is set to true and the row turns off.
        sdk.api().settings().video().setHideNoVideo(sdk.api().confInst().getActiveConf(), isOn)
        ZmLog.info(TAG, "[onToggleShowNoVideo] to showNoVideo=$newValue")

        val feature = parentCtrl.getSettingsHandler()
        // When there is no settings handler, or the handler returns false, the new show value goes
        // out on the event bus instead. The emit runs in clearScope, so it may finish after the
        // rebuild below.
        if (feature == null || !feature.onShowNoVideoToggled(isOn)) {
            clearScope.launch {
                eventBus.emit(CustomEvent.ShowNoVideo(newValue))
            }
        }
        refreshItems()
    }

    private fun onToggleShowMyVideo(isOn: Boolean) {
        val feature = parentCtrl.getSettingsHandler()
        // The list is rebuilt only when a handler exists and reports true. Otherwise nothing is
        // written here and the row keeps its old state until some other rebuild happens.
        if (feature == null || !feature.onShowMyVideoToggled(isOn)) return
        refreshItems()
    }

    private fun onToggleStopIncomingVideo(isOn: Boolean) {
        val confInstType = sdk.api().confInst().getActiveConf()
        // Writes the inverse for the active conference, the same conference isStopIncomingVideo
        // reads, so the rebuilt row shows the new state.
        sdk.api().settings().video().setStopIncomingVideoOn(confInstType, !isOn)
        refreshItems()
    }

    private fun onToggleShowConnectedTime(isOn: Boolean) {
        // Writes to the same preference key that createShowConnectedTimeItem reads. It then
        // rebuilds before the meeting API is told the timer state changed.
        PreferenceUtil.saveBooleanValue("show_timer_enabled", !isOn)
        refreshItems()
        ApiProvider.getMeetingApi()?.meetingSettingsAPI?.onMeetingShowTimeStateChanged()
    }

    private fun onToggleShowParticipantLocalTime(isOn: Boolean) {
        val instApi = sdk.api().confInst()
        val confInstType = instApi.getMainConf()
        val premeetingApi = instApi.confApi()

        // The new value is written for the main conference, while the row reads and checks
        // enablement on the active conference.
        premeetingApi.setShowParticipantLocalTime(confInstType, !isOn)
        ZmLog.info(TAG, "[onToggleShowParticipantLocalTime] currentValue=$isOn")
        refreshItems()
    }

    private fun onToggleTouchUpAppearance(isOn: Boolean) {
        ZmLog.info(TAG, "[onToggleTouchUpAppearance()] currentValue=$isOn")
        refreshItems()
    }

    fun onBackClicked() {
        // Back navigation is handed to the parent controller; this page keeps no navigation state
        // of its own.
        parentCtrl.goBack()
    }
}

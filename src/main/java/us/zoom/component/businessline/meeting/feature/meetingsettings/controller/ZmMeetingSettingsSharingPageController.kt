/*
 * Builds the sharing settings page, which holds up to two annotation toggles: disabling annotation
 * by others and hiding annotator names. Each toggle appears only when its feature flag is on and
 * the parent controller allows annotation settings to be changed. The list is published through
 * state and rebuilt on prepare, on activate, after each toggle, and when the meeting reports one
 * of two status commands. A conference status listener is registered in onPrepare and removed in
 * onClear, so these two calls need to run as a pair.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.EventBus2
import us.zoom.proguard.FeatureFlags
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingSettingsUiState
import us.zoom.proguard.ParentController2
import us.zoom.proguard.SettingItem2
import us.zoom.proguard.ToggleItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

class ZmMeetingSettingsSharingPageController(
    parentCtrl: ParentController2,
    sdk: MeetingSdk,
    eventBus: EventBus2,
    appCtx: Context
) : ZmAbsComposePageController() {

    private val appContext: Context = appCtx

    private val eventBus: EventBus2 = eventBus

    private val parentController: ParentController2 = parentCtrl

    private val sdk: MeetingSdk = sdk

    private val uiState: MutableStateFlow<List<SettingItem2>> = MutableStateFlow(emptyList())

    val state: StateFlow<List<SettingItem2>> = uiState

    /**
     * Meeting callbacks arrive through this listener, which rebuilds the list only for the status
     * commands it handles and logs everything else.
     */
    private val confStatusListener: ConfStatusListener = object : ConfStatusListener {
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            ZmLog.log(TAG, "[OnConfStatusChanged()] cmd=$cmd, ret=$ret")
            // Only these two command codes lead to a rebuild. Any other command is logged and
            // ignored.
            if (cmd != 231 && cmd != 248) {
                ZmLog.log(TAG, "[OnConfStatusChanged()] unhandled cmd=$cmd, ret=$ret")
                return
            }
            refreshItems()
        }

        override fun OnBatchUserStatusChanged(
            confInstInfo: ConfInstInfo,
            userCMD: Int,
            userIDArray: LongArray,
            uniqueUserIDArray: LongArray,
            userActionArray: IntArray,
            isMyselfArray: BooleanArray
        ) {
            // Batch user changes are only logged. They never rebuild the list.
            ZmLog.log(TAG, "[OnBatchUserStatusChanged()] userCMD=$userCMD, userCount=${userIDArray.size}")
        }
    }

    /**
     * Returns null when the feature flag is off or the parent controller denies the change.
     * Otherwise the toggle is checked when others' annotation is disabled, and it is greyed out
     * when the meeting has locked that setting.
     */
    private fun getDisableAnnotationItem(): ToggleItem? {
        if (!FeatureFlags.current().isEnableAllowAnnotation()) {
            ZmLog.log(TAG, "getDisableAnnotationItem return false, !isEnableAllowAnnotation")
            return null
        }
        if (!parentController.canChangeAnnotationSettings()) {
            return null
        }
        val annotationService = sdk.inMeeting().share().annotation()
        val confInstInfo = sdk.inMeeting().conf().confInstInfo()
        val isLocked = sdk.inMeeting().conf().settings().isAnnotationDisableLocked(confInstInfo)
        val isDisabled = annotationService.isOthersAnnotationDisabled(confInstInfo)
        return ToggleItem(
            titleRes = R.string.zm_lbl_disable_annotation_1058359,
            enabled = !isLocked,
            checked = isDisabled,
            onCheckedChange = ::onToggleDisableAnnotation
        )
    }

    /**
     * The checked state is the inverse of the service's show-names flag, so a checked toggle means
     * names are hidden. No enabled value is passed here, unlike the disable-annotation item.
     */
    private fun getHideAnnotatorNamesItem(): ToggleItem? {
        if (!FeatureFlags.current().isEnableShowAnnotatorName()) {
            ZmLog.log(TAG, "getHideAnnotatorNamesItem return false, !isEnableShowAnnotatorName")
            return null
        }
        if (!parentController.canChangeAnnotationSettings()) {
            return null
        }
        val isShowAnnotatorName = sdk.inMeeting().share().annotation().isShowAnnotatorName(sdk.inMeeting().conf().confInstInfo())
        return ToggleItem(
            titleRes = R.string.zm_btn_hide_annotator_name_43619,
            checked = !isShowAnnotatorName,
            onCheckedChange = ::onToggleHideAnnotatorNames
        )
    }

    /**
     * The order is fixed: disable-annotation comes first, then hide-names. Either item, or both,
     * may be missing.
     */
    private fun buildItems(): List<SettingItem2> {
        val list = ArrayList<SettingItem2>()
        val disableAnnotationItem = getDisableAnnotationItem()
        if (disableAnnotationItem != null) {
            list.add(disableAnnotationItem)
        }
        val hideAnnotatorNamesItem = getHideAnnotatorNamesItem()
        if (hideAnnotatorNamesItem != null) {
            list.add(hideAnnotatorNamesItem)
        }
        return list
    }

    private fun refreshItems() {
        uiState.value = buildItems()
    }

    /**
     * Writes the inverted disable flag to the annotation service, then may send a notification,
     * then rebuilds the list.
     */
    private fun onToggleDisableAnnotation(currentDisableValue: Boolean) {
        val annotationService = sdk.inMeeting().share().annotation()
        val confInstInfo = sdk.inMeeting().conf().confInstInfo()
        val newDisableValue = !currentDisableValue
        ZmLog.log(
            TAG,
            "[onToggleDisableAnnotation] result=" + annotationService.setDisableOthersAnnotation(confInstInfo, newDisableValue) +
                ", currentDisableValue=" + currentDisableValue
        )
        // The notification is sent only when notifications are enabled in config, a settings UI
        // state exists, and a main API with a settings API is available. Otherwise nothing is
        // sent, but the write and refresh still happen.
        if (MeetingSettingsHolder.di.config().isNotifyEnabled()) {
            val value = MeetingSettingsHolder.uiState.settingsState().value as MeetingSettingsUiState?
            if (value != null) {
                val meetingMainApi = ApiProvider.meetingMainApi()
                if (meetingMainApi != null) {
                    val meetingSettingsAPI = meetingMainApi.meetingSettingsAPI
                    meetingSettingsAPI?.notifyDisableOthersAnnotate(value.confInstInfo().confInstType, value.instanceId(), newDisableValue)
                }
            }
        }
        refreshItems()
    }

    /**
     * The hide-names toggle is checked as the inverse of show-names, so the value passed in is
     * already the new show flag. For example, if names are shown, the toggle is unchecked (false),
     * and passing false sets show to false, which hides them.
     */
    private fun onToggleHideAnnotatorNames(currentDisableValue: Boolean) {
        ZmLog.log(
            TAG,
            "[onToggleHideAnnotatorNames] result=" +
                sdk.inMeeting().share().annotation().setShowAnnotatorName(sdk.inMeeting().conf().confInstInfo(), currentDisableValue) +
                ", enableShowAnnotatorName=" + currentDisableValue
        )
        refreshItems()
    }

    fun onClickBack() {
        parentController.navigateBack()
    }

    override fun getContext(): Context {
        return appContext
    }

    override fun onActivate() {
        super.onActivate()
        refreshItems()
    }

    /**
     * Removes the same listener instance that onPrepare registered, which stops callbacks after
     * the page is cleared.
     */
    override fun onClear() {
        super.onClear()
        sdk.callbacks().confStatus().unobserve(confStatusListener)
    }

    /**
     * The list is built before observing starts. onClear removes this same listener instance, so
     * it is observed once per prepare and clear cycle.
     */
    override fun onPrepare() {
        super.onPrepare()
        uiState.value = buildItems()
        sdk.callbacks().confStatus().observe(confStatusListener)
    }

    companion object {
        private const val TAG = "ZmMeetingSettingsSharingPageController"
    }
}

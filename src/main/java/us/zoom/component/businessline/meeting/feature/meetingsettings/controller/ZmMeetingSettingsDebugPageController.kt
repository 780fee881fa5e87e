/*
 * Shows a debug settings page with a single toggle that turns the meeting plugin on or off. The
 * list is built from the meeting's current setting when the page activates and is exposed through
 * state. Flipping the toggle writes the inverted value to the meeting settings, rebuilds the list,
 * and then loads or unloads the plugin's dynamic feature module to match. The page reads and
 * writes through sdk.inMeeting().conf() and navigates back through the parent controller.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.ondemand.model.DeliveryMode
import us.zoom.proguard.DynamicFeatureHelper
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.ParentController2
import us.zoom.proguard.SettingItem2
import us.zoom.proguard.ToggleItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

class ZmMeetingSettingsDebugPageController(
    parentCtrl: ParentController2,
    sdk: MeetingSdk,
    appCtx: Context
) : ZmAbsComposePageController() {

    private val appContext: Context = appCtx

    private val parentController: ParentController2 = parentCtrl

    private val sdk: MeetingSdk = sdk

    private val uiState: MutableStateFlow<List<SettingItem2>> = MutableStateFlow(emptyList())

    val state: StateFlow<List<SettingItem2>> = uiState

    fun onClickBack() {
        parentController.navigateBack()
    }

    /**
     * Receives the value the toggle showed before the tap and writes its inverse. For example,
     * currentValue=false stores true and then takes the load branch, while currentValue=true
     * stores false and unloads the module.
     */
    private fun onToggleMeetingPluginEnabled(currentValue: Boolean) {
        val conf = sdk.inMeeting().conf()
        val confInstInfo = conf.confInstInfo()
        val settings = conf.settings()
        val newValue = !currentValue
        settings.setMeetingPluginEnabled(confInstInfo, newValue)
        ZmLog.log(TAG, "[onToggleMeetingPluginEnabled] currentValue=$currentValue, newValue=$newValue")
        // The list is rebuilt by reading the setting back from the meeting, so the toggle shows
        // whatever was stored rather than assuming the write succeeded.
        uiState.value = buildItems()
        // Load the plugin module when it gets enabled, unload it when it gets disabled
        if (currentValue) {
            DynamicFeatureHelper.unloadModule()
        } else {
            DynamicFeatureHelper.loadModule(false, "dynamic_feature_meeting_plugin", DeliveryMode.DYNAMIC_FEATURE) {
                DynamicFeatureHelper.onModuleLoaded()
            }
        }
    }

    /**
     * The checked state comes from the live meeting setting on every call. The toggle is always
     * enabled, and its change handler is this controller's toggle method.
     */
    private fun getMeetingPluginEnabledItem(): ToggleItem? {
        val conf = sdk.inMeeting().conf()
        val confInstInfo = conf.confInstInfo()
        val isMeetingPluginEnabled = conf.settings().isMeetingPluginEnabled(confInstInfo)
        ZmLog.log(TAG, "[getMeetingPluginEnabledItem] isMeetingPluginEnabled=$isMeetingPluginEnabled")
        return ToggleItem(
            titleRes = R.string.meeting_debug_settings_meeting_plugin,
            enabled = true,
            checked = isMeetingPluginEnabled,
            onCheckedChange = ::onToggleMeetingPluginEnabled
        )
    }

    /**
     * Null items are skipped, so the page ends up with either zero or one toggle.
     */
    private fun buildItems(): List<SettingItem2> {
        val list = ArrayList<SettingItem2>()
        val toggleItem = getMeetingPluginEnabledItem()
        if (toggleItem != null) {
            list.add(toggleItem)
        }
        return list
    }

    override fun getContext(): Context {
        return appContext
    }

    /**
     * The list is refreshed each time the page becomes active, so it reflects changes made
     * elsewhere while the page was hidden.
     */
    override fun onActivate() {
        super.onActivate()
        uiState.value = buildItems()
    }

    override fun onPrepare() {
        super.onPrepare()
    }

    companion object {
        private const val TAG = "ZmMeetingSettingsDebugPageController"
    }
}

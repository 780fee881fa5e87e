/*
 * Builds the audio-processing option rows for a meeting settings page and exposes them as a
 * StateFlow. onPrepare builds the list from the current audio mode and registers a
 * conference-status listener, which onClear unregisters, so the two must be called as a pair. A
 * row is selected when the mode equals its number (1, 2 or 4), so at most one row is selected.
 * Choosing a row and receiving conference events only write to the log; back navigation is handed
 * to the parent controller.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.controller

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.AudioOptionHelper
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.DynamicFeatureHelper
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.SettingItem
import us.zoom.proguard.SettingOptionItem
import us.zoom.proguard.SettingsParentController
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ZmMeetingSettingsAudioPageController(
    private val parentController: SettingsParentController,
    private val sdk: MeetingSdk,
    private val eventBus: MeetingEventBus,
    private val appContext: android.content.Context
) : ZmAbsComposePageController() {

    companion object {
        private const val TAG = "ZmMeetingSettingsAudioPageController"
    }

    /**
     * Starts empty, so readers see an empty list until onPrepare runs.
     */
    private val mutableItems = MutableStateFlow<List<SettingItem>>(emptyList())
    private val items: StateFlow<List<SettingItem>> = mutableItems
    /**
     * A single instance is kept so the same object is passed to both observe and unobserve.
     */
    private val confListener: ConfStatusListener = MeetingConfListener()

    override fun onPrepare() {
        super.onPrepare()
        // The list is filled before the listener is registered.
        mutableItems.value = buildItems()
        sdk.getMeetingComponent().getConfStatusObserver().observe(confListener)
    }

    override fun getContext(): Context? = appContext

    override fun onClear() {
        super.onClear()
        // Removes the listener registered in onPrepare; without it the observer would keep a
        // reference to it.
        sdk.getMeetingComponent().getConfStatusObserver().unobserve(confListener)
    }

    fun getItems(): StateFlow<List<SettingItem>> = items

    fun goBack() {
        parentController.navigateBack()
    }

    /**
     * Read once per build and passed to all three rows, so they are compared against the same
     * value.
     */
    private fun getSettingsMode(): Int = DynamicFeatureHelper.getCurrentAudioMode()

    /**
     * The order is fixed: noise removal, original sound, personalized isolation. Mode 2 selects
     * only original sound, and mode 3 selects none.
     */
    private fun buildItems(): List<SettingItem> {
        val mode = getSettingsMode()
        val settings = ArrayList<SettingItem>()
        settings.add(createNoiseRemovalItem(mode))
        settings.add(createOriginalSoundItem(mode))
        settings.add(createPersonalizedIsolationItem(mode))
        return settings
    }

    private fun isNoiseRemovalAvailable(): Boolean {
        return false
    }

    private fun isOriginalSoundAvailable(): Boolean {
        return true
    }

    /**
     * The select handlers only log; they neither change the mode nor call refreshItems, so the
     * selected row does not change afterwards.
     */
    private fun onSelectNoiseRemoval() {
        ZmLog.log(TAG, "[onSelectNoiseRemoval()] enabled auto noise suppression")
    }

    private fun onSelectOriginalSound() {
        ZmLog.log(TAG, "[onSelectOriginalSound()] enabled original sound")
    }

    private fun onSelectPersonalizedAudioIsolation() {
        ZmLog.log(TAG, "[onSelectPersonalizedAudioIsolation()] enabled personalized audio isolation")
    }

    /**
     * Assigning a new list to value is how observers of getItems() receive the rebuilt rows.
     */
    private fun refreshItems() {
        mutableItems.value = buildItems()
    }

    /**
     * No enabled argument is passed, so this row takes whatever default the SettingOptionItem
     * constructor declares.
     */
    private fun createNoiseRemovalItem(currentMode: Int): SettingItem {
        return SettingOptionItem(
            R.string.zm_in_meeting_audio_settings_noise_removal_941677,
            R.string.zm_option_desc_auto_noise_804107,
            onClick = ::onSelectNoiseRemoval,
            selected = currentMode == 1
        )
    }

    /**
     * Support is checked only when the list is built, so a later change shows up only after a
     * rebuild.
     */
    private fun createOriginalSoundItem(currentMode: Int): SettingItem {
        return SettingOptionItem(
            R.string.zm_in_meeting_audio_settings_original_sound_941677,
            R.string.zm_in_meeting_audio_settings_original_sound_tip_941677,
            onClick = ::onSelectOriginalSound,
            enabled = AudioOptionHelper.isOriginalSoundSupported(),
            selected = currentMode == 2
        )
    }

    private fun createPersonalizedIsolationItem(currentMode: Int): SettingItem {
        val isAvailable = DynamicFeatureHelper.isPersonalizedAudioIsolationSupported()
        return SettingOptionItem(
            R.string.zm_option_title_audio_iso_804107,
            R.string.zm_option_desc_audio_iso_804107,
            onClick = ::onSelectPersonalizedAudioIsolation,
            enabled = isAvailable,
            selected = currentMode == 4
        )
    }

    /**
     * As a nested class rather than an inner one it cannot reach the controller; it can only use
     * the companion's TAG for logging.
     */
    private class MeetingConfListener : ConfStatusListener {
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            ZmLog.log(TAG, "[OnConfStatusChanged()] cmd=$cmd, ret=$ret")
        }

        override fun OnBatchUserStatusChanged(confInstInfo: ConfInstInfo, userCMD: Int, userIDArray: LongArray, uniqueUserIDArray: LongArray, userActionArray: IntArray, isMyselfArray: BooleanArray) {
            // Only the size of userIDArray is logged; the other arrays are ignored.
            ZmLog.log(TAG, "[OnBatchUserStatusChanged()] userCMD=$userCMD, userCount=${userIDArray.size}")
        }
    }
}

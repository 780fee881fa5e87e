// Stands in for a missing part of the meeting SDK: the caption settings view model, read from the meeting engine, which is absent here.
package us.zoom.captions.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.proguard.CaptionSettingState
import us.zoom.proguard.CaptionUtil
import us.zoom.proguard.LttRepository

class ZmCaptionsSettingViewModel : ViewModel() {
    private val ltt = LttRepository()
    private val lttState = MutableStateFlow(ltt.isLttOn())
    private val settingState = MutableStateFlow(CaptionSettingState("", ""))

    val captionSettingState: StateFlow<CaptionSettingState> = settingState

    fun getLttStateFlow(): StateFlow<Boolean> = lttState

    fun isLttStarted(): Boolean = ltt.isLttOn() && !ltt.isLttPaused()

    // Reads the settings again.
    fun refresh() {
        lttState.value = ltt.isLttOn()
        settingState.value = CaptionSettingState(CaptionUtil.getCaptionLanguageName(), CaptionUtil.getCaptionLanguageName())
    }
}

/*
 * Forwards meeting UI mode changes from onModeViewChanged to observers through a shared flow and a
 * LiveData built on that same flow. The flow has no replay, so subscribers see only modes emitted
 * after they start collecting.
 */
package us.zoom.aicplus.conf.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import us.zoom.proguard.BaseViewModel
import us.zoom.proguard.MeetingUiMode

@StabilityInferred(parameters = 0)
class AicPlusMeetingUiLayerViewModel : BaseViewModel() {
    private val modeViewFlow = MutableSharedFlow<MeetingUiMode>()
    private val modeViewSharedFlow = modeViewFlow.asSharedFlow()
    /**
     * Receives a mode only if an observer is active when it is emitted; nothing is replayed when
     * the LiveData becomes active.
     */
    private val modeViewLiveData = modeViewFlow.asLiveData()

    fun getModeViewFlow(): SharedFlow<MeetingUiMode> = modeViewSharedFlow

    fun onModeViewChanged(mode: MeetingUiMode) {
    viewModelScope.launch {
            modeViewFlow.emit(mode)
        }
    }

    fun getModeViewLiveData(): LiveData<MeetingUiMode> = modeViewLiveData
}

/*
 * Relays one-shot UI events from meeting code to observers through two SharedFlows, one for an
 * icon-status signal and one for disclaimer cells. Each emit is launched in viewModelScope, so
 * callers never suspend. The flows have the default no-replay setup, so an event sent while
 * nothing is collecting is lost.
 */
package us.zoom.rtms.sdk

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.DisclaimerUiCell

@StabilityInferred(parameters = 0)
class RtmsUiViewModel : ViewModel() {

    //region aanIconStatusFlow
    private val mutableAanIconStatusFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val aanIconStatusFlow: SharedFlow<Boolean> = mutableAanIconStatusFlow.asSharedFlow()
    /**
     * The LiveData view collects the same flow only while it has active observers, so it also
     * never replays past values.
     */
    val aanIconStatusLiveData: LiveData<Boolean> = mutableAanIconStatusFlow.asLiveData()
    fun updateRtmsAanIconInMeetingStatus() {
        // emit on an unbuffered SharedFlow suspends until the current collectors take the value,
        // which is why it runs in a coroutine.
        viewModelScope.launch {
            mutableAanIconStatusFlow.emit(true)
        }
    }
    //endregion
    //region uiCellFlow
    private val mutableUiCellFlow: MutableSharedFlow<DisclaimerUiCell> = MutableSharedFlow()
    val uiCellFlow: SharedFlow<DisclaimerUiCell> = mutableUiCellFlow.asSharedFlow()
    /**
     * A cell sent before the UI starts collecting uiCellFlow is dropped.
     */
    fun showRtmsDisclaimer(uiCell: DisclaimerUiCell) {
        viewModelScope.launch {
            mutableUiCellFlow.emit(uiCell)
        }
    }
    //endregion


}

// Stands in for a missing part of the meeting SDK: holds the current state of the screen-capture preventer.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CapturePreventerStore {
    private val mutableState = MutableStateFlow<CapturePreventerState>(CapturePreventerState.Disabled)

    val capturePreventerState: StateFlow<CapturePreventerState> = mutableState

    fun updateCapturePreventerState(state: CapturePreventerState) {
        mutableState.value = state
    }
}

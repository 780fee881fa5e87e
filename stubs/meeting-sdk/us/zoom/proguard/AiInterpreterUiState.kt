// Stands in for a missing part of the meeting SDK: the AI interpreter's UI state: whether it translates for this user.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AiInterpreterUiState {
    private val interpreterOn = MutableStateFlow(false)

    fun stateFlow(): StateFlow<Boolean> = interpreterOn

    fun setInterpreterOn(on: Boolean) {
        interpreterOn.value = on
    }

    fun clear() {
        interpreterOn.value = false
    }
}

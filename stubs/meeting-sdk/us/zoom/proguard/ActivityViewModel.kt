// Stands in for a missing part of the meeting SDK: state shared by the screens of one sign-in activity.
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ActivityViewModel : ViewModel() {
    data class UiState(val isShowingConnecting: Boolean = false)

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    fun setShowingConnecting(showing: Boolean) {
        _uiState.value = _uiState.value.copy(isShowingConnecting = showing)
    }
}

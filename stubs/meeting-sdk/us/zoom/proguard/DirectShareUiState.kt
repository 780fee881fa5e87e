// Stands in for a missing part of the meeting SDK: the direct-share screen's UI state, written by the direct-share use
// case and read by the screen.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.feature.share.direct.state.IDirectShareUiStateClient

class DirectShareUiState : IDirectShareUiStateClient {
    private val show = MutableStateFlow(ShowDirectShareUiState())
    private val waitingAndSharing = MutableStateFlow(WaitingAndSharingViewUiState(isWaitingMaskShow = true))

    override val showDirectShareUi: StateFlow<ShowDirectShareUiState> = show
    override val waitingAndSharingViewUiState: StateFlow<WaitingAndSharingViewUiState> = waitingAndSharing

    fun updateDirectShareViewVisibility(visible: Boolean) {
        show.value = ShowDirectShareUiState(visible)
    }

    fun updateWaitingAndSharingViewUiState(state: WaitingAndSharingViewUiState) {
        waitingAndSharing.value = state
    }
}

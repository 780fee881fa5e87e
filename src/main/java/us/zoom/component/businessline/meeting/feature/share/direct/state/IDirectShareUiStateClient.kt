/*
 * Exposes the two read-only state flows a direct-share UI observes: whether to show the
 * direct-share UI, and the waiting/sharing view state.
 */
package us.zoom.component.businessline.meeting.feature.share.direct.state

import androidx.annotation.Keep
import kotlinx.coroutines.flow.StateFlow
import us.zoom.proguard.ShowDirectShareUiState
import us.zoom.proguard.WaitingAndSharingViewUiState

@Keep
interface IDirectShareUiStateClient {
    val showDirectShareUi: StateFlow<ShowDirectShareUiState>
    val waitingAndSharingViewUiState: StateFlow<WaitingAndSharingViewUiState>
}

/*
 * Two states telling the share button whether screen sharing is running.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareout

sealed interface ShareOutUiState {
    data object Start : ShareOutUiState

    data object Stop : ShareOutUiState
}

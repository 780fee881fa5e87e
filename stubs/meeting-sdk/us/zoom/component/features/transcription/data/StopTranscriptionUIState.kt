// Stands in for a missing part of the meeting SDK: what the stop-transcription dialogs show.
package us.zoom.component.features.transcription.data

data class StopTranscriptionUIState(
    val show: Boolean = false,
    val dialogType: StopDialogType = StopDialogType.NONE,
    val dismissOnBackPress: Boolean = true,
    val requesterName: String = "",
    val requestDismissOnBackPress: Boolean = true,
) {
    enum class StopDialogType { NONE, STOP_CONFIRM, ASK_HOST, REQUEST_RECEIVED }
}

// Stands in for a missing part of the meeting SDK: the voice translator's thumbs-up/down feedback row.
package us.zoom.proguard

data class FeedbackUiState(
    val titleRes: Int,
    val thumbsUpDescriptionRes: Int,
    val thumbsDownDescriptionRes: Int,
    val thumbsUpIconRes: Int,
    val thumbsDownIconRes: Int,
    val selectedOption: Int,
    val onThumbsUp: () -> Unit,
    val onThumbsDown: () -> Unit,
)

// Stands in for a missing part of the meeting SDK: what the AI Companion start panel shows.
package us.zoom.proguard

data class AiCompanionUiState(
    val isHostCoHost: Boolean,
    val promptItem: PromptItemState,
    val questionSection: PrimaryToggleState,
    val summarySection: SecondaryToggleState,
)

// Stands in for a missing part of the meeting SDK: the caption detail panel's state.
package us.zoom.proguard

data class DetailUiState(
    val localCaptions: List<CaptionMessage> = emptyList(),
    val total: Int = 0,
    val firstId: String? = null,
    val shouldAutoScroll: Boolean = false,
    val userAutoScroll: Boolean = true,
    val userNearBottom: Boolean = true,
    val isNearBottom: Boolean = true,
    val showSettings: Boolean = false,
    val inSettings: Boolean = false,
    val showEmpty: Boolean = false,
    val captionsEnabled: Boolean = false,
    val isTranslationOn: Boolean = false,
    val isScrollToTopButtonVisible: Boolean = false,
) {
    companion object {
        fun create() = DetailUiState()
    }
}

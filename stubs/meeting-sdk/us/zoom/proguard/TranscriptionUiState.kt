// Stands in for a missing part of the meeting SDK: the full transcript screen's state.
package us.zoom.proguard

data class TranscriptionUiState(
    val messages: List<CaptionMessage> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val hasPrevious: Boolean = false,
    val hasNext: Boolean = false,
    val totalMessageCount: Int = 0,
    val shouldAutoScroll: Boolean = true,
    val isUserScrolling: Boolean = false,
    val isNearBottom: Boolean = true,
    val isManualScrollToBottom: Boolean = false,
    val latestMessageId: String? = null,
    val shouldShowScrollToBottom: Boolean = false,
    val isScrollButtonSuppressed: Boolean = false,
)

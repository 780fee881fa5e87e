// Stands in for a missing part of the meeting SDK: the caption detail panel's message list.
package us.zoom.proguard

data class ListState(
    val messages: List<CaptionMessage>,
    val isEmpty: Boolean,
    val showEmpty: Boolean,
    val shouldAutoScroll: Boolean,
    val firstId: Long,
    val isScrollToTopButtonVisible: Boolean,
    val isScrollToBottomButtonVisible: Boolean,
)

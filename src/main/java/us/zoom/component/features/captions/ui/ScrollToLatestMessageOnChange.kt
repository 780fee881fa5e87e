package us.zoom.component.features.captions.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import us.zoom.proguard.CaptionMessage

/**
 * Scrolls to the latest message after a short delay, reports it through
 * [onScrollToBottomProcessed] and then clears the auto-scrolling flag.
 */
internal suspend fun scrollToLatestMessageOnChange(
    messages: List<CaptionMessage>,
    listState: LazyListState,
    onScrollToBottomProcessed: () -> Unit,
    isAutoScrolling: MutableState<Boolean>
) {
    // messages must be non-empty, since an empty list gives an index of -1.
    delay(50)
    val lastMessageIndex = messages.size - 1

    // Animated scroll
    listState.animateScrollToItem(lastMessageIndex, 100)

    // animateScrollToItem suspends until the animation ends, so the callback sees the finished
    // scroll.
    onScrollToBottomProcessed()
    delay(50)
    setAutoScrolling(isAutoScrolling, false)
}

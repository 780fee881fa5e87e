package us.zoom.premeeting.page

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the date list to today's item.
 *
 * This suspend function animates the scroll to the given index of today's date.
 *
 * @param listState The LazyListState to perform the scrolling operation on.
 * @param todayIndex The index of today's date in the list.
 */
suspend fun scrollToToday(listState: LazyListState, todayIndex: Int) {
    // Suspends until the animation ends. If the caller is cancelled, the scroll stops partway.
    listState.animateScrollToItem(todayIndex)
}

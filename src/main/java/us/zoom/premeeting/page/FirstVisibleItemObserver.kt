/*
 * Stamps the item update time, then watches the list's first visible index and feeds each change
 * to a FirstVisibleItemCollector with a 400 ms delay.
 */
package us.zoom.premeeting.page

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import us.zoom.proguard.MeetingItem

class FirstVisibleItemObserver (
    private val lastMeetingItemsUpdateTime: MutableState<Long>,
    private val listState: LazyListState,
    private val isAutoScrollingState: MutableState<Boolean>,
    private val meetingItems: State<List<MeetingItem>>,
    private val page: ZmPreMeetingPage
) {
    /**
     * Collecting suspends until the caller's coroutine is cancelled, so the stamp just set makes
     * the collector ignore indexes for the first 400 ms.
     */
    suspend fun invokeSuspend() {
        // 记录数据更新时间的状态变化，用于避免不当的滚动检测
        lastMeetingItemsUpdateTime.value = System.currentTimeMillis()

        // Keep the currently displayed date When manually scrolling, the first visible item is determined by the first index
        snapshotFlow {
            // snapshotFlow emits the starting index and then only values that differ from the last
            // one.
            firstVisibleIndex(listState)
        }.collect(
            FirstVisibleItemCollector(
                delayMs = 400,
                isAutoScrollingState = isAutoScrollingState,
                lastMeetingItemsUpdateTime = lastMeetingItemsUpdateTime,
                meetingItems = meetingItems,
                page = page,
            )
        )
    }

    private fun firstVisibleIndex(listState: LazyListState) = listState.firstVisibleItemIndex
}

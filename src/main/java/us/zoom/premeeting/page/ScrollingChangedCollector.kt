/*
 * Reacts to the list starting and stopping scrolling. A start may mark user interaction on the
 * controller, and a stop clears the auto-scroll flag after the controller's recovery delay.
 */
package us.zoom.premeeting.page

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ScrollingChangedCollector(
    private val page: ZmPreMeetingPage,
    private val isAutoScrollingState: MutableState<Boolean>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onScrollingChanged(value)
    }

    private suspend fun onScrollingChanged(isScrolling: Boolean) {
        // 当手动滚动时，立即设置用户交互标记，阻止自动刷新
        if (isScrolling && page.controller24.shouldMarkUserInteraction()) {
            page.controller24.markUserInteraction()
        }
        // 当滚动结束后，延迟重置自动滚动状态
        if (!isScrolling && isAutoScrollingState.value) {
            val userInteractionRecoveryDelay = page.controller24.getUserInteractionRecoveryDelay()
            // Keeps the flag set for the delay so FirstVisibleItemCollector still ignores indexes
            // while the list settles; the write is then done on the main dispatcher.
            delay(userInteractionRecoveryDelay)
            withContext(Dispatchers.Main) {
                isAutoScrollingState.value = false
            }
        }
    }
}

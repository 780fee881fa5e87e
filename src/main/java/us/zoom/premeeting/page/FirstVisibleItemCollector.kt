/*
 * Turns each first-visible index from the list into a current-meeting-label update on the
 * controller. An index is skipped if it arrives within delayMs of the last item update, during an
 * auto-scroll, or outside the list.
 */
package us.zoom.premeeting.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.MeetingItem

class FirstVisibleItemCollector(
    private val delayMs: Long,
    private val isAutoScrollingState: MutableState<Boolean>,
    private val lastMeetingItemsUpdateTime: MutableState<Long>,
    private val meetingItems: State<List<MeetingItem>>,
    private val page: ZmPreMeetingPage
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        onVisibleItemChanged(value)
    }

    private suspend fun onVisibleItemChanged(firstIndex: Int) {
        // 避免在数据刚更新后立即处理滚动事件，确保 MeetingItems 已完全更新
        val timeSinceLastUpdate =
            System.currentTimeMillis() - lastMeetingItemsUpdateTime.value
        // With delayMs 400 and an update stamped 250 ms ago, the index is dropped; only an index
        // emitted at 400 ms or later is acted on.
        if (timeSinceLastUpdate < delayMs) {
            return
        }

        // 基于第一个可见项的索引更新标签，但需要验证索引的有效性
        val items = meetingItems.value

        if (isAutoScrollingState.value || items.isEmpty()) return

        // 验证索引有效性，避免越界访问
        if (firstIndex < 0 || firstIndex >= items.size) {
            return
        }

        // 避免在数据同步期间进行无效的访问
        val targetItem = items.getOrNull(firstIndex)
        if (targetItem != null) {
            val targetLabel = targetItem.meetingLabel
            // The controller is called only when the label differs, and it is passed the item's
            // time along with the label.
            if (targetLabel != page.controller24.getCurrentMeetingLabel()) {
                page.controller24.updateCurrentMeetingLabel(
                    targetLabel, targetItem.timeInMs
                )
            }
        }
    }
}

/*
 * Scrolls the meeting list to the first item matching the controller's current meeting label. It
 * acts only on a run where loading or refreshing has just finished with data, the item count has
 * changed, or the label has changed. Each trigger is found by comparing current values with the
 * previous* holders, which every run overwrites at its end. Before scrolling it sets
 * isAutoScrollingState; FirstVisibleItemCollector checks that flag to ignore index changes, and
 * ScrollingChangedCollector clears it after scrolling stops.
 */
package us.zoom.premeeting.page

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import us.zoom.component.sdk.premeetingdef.MeetingLabelType
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.ZmDateFormatter
import us.zoom.proguard.ZmLog

class AutoScrollEffect(
    private val isLoading: Boolean,
    private val hasData: Boolean,
    private val page: ZmPreMeetingPage,
    private val context: Context,
    private val listState: LazyListState,
    private val isAutoScrollingState: MutableState<Boolean>,
    private val previousLoadingState: MutableState<Boolean>,
    private val previousRefreshingState: MutableState<Boolean>,
    private val isRefreshing: State<Boolean>,
    private val previousItemsSize: MutableState<Int>,
    private val meetingItems: State<List<MeetingItem>>,
    private val previousCurrentMeetingLabelFlow: MutableState<String>
) {

    suspend fun invokeSuspend() {
        val items = meetingItems.value
        // True only on the run where loading goes from true to false while data exists; a run that
        // stays not loading gives false.
        val wasLoading = previousLoadingState.value && !isLoading && hasData
        val wasRefreshing = previousRefreshingState.value && !isRefreshing.value && hasData
        // A change in count triggers, except when the list has become empty: going from 0 to 5
        // items triggers, but 5 to 0 does not.
        val dataChanged = previousItemsSize.value != items.size && items.isNotEmpty()
        // An empty label never counts as a change.
        val labelChanged = (previousCurrentMeetingLabelFlow.value !=
                page.controller24.getCurrentMeetingLabel() && page.controller24.getCurrentMeetingLabel().isNotEmpty())
        if (wasLoading || wasRefreshing || dataChanged || labelChanged) {
            if (items.isNotEmpty() && page.controller24.getCurrentMeetingLabel().isNotEmpty()) {
                // The current meeting label may differ from the displayed date label when it is today
                val todayFormatted = ZmDateFormatter.formatDateShortWeekMonth(context, System.currentTimeMillis())
                val currentMeetingLabel = page.controller24.getCurrentMeetingLabel()
                // Exact string equality with today's date from formatDateShortWeekMonth; this
                // decides which fallback the search below uses.
                val isCurrentLabelToday = currentMeetingLabel == todayFormatted
                ZmLog.debug("meetingListView", ",isCurrentLabelToday==$isCurrentLabelToday")
                // Returns -1 when nothing matches. For each item an exact label match wins; then,
                // if the label is today, the item's TODAY label type decides; otherwise a
                // case-insensitive substring match or an exact originalMeetingLabel match is used.
                val targetIndex = items.indexOfFirst { item ->
                    ZmLog.debug(
                        "meetingListView",
                        ",item.meetingLabel==${item.meetingLabel}" +
                                " controller.currentMeetingLabelFlow=${page.controller24.getCurrentMeetingLabel()}"
                    )
                    // Try multiple matching strategies
                    when {
                        item.meetingLabel == page.controller24.getCurrentMeetingLabel() -> true
                        isCurrentLabelToday -> {
                            // When logically scrolling to today, check if the item label corresponds to today.
                            val today =
                                (item.meetingLabelType == MeetingLabelType.TODAY)
                            today
                        }

                        else -> {
                            // Case-insensitive containment
                            item.meetingLabel.contains(
                                page.controller24.getCurrentMeetingLabel(),
                                ignoreCase = true
                            ) ||
                                    // Check original meeting label
                                    (item.originalMeetingLabel == page.controller24.getCurrentMeetingLabel())
                        }
                    }
                }

                if (targetIndex != -1) {
                    // Check if user is not currently scrolling
                    if (!listState.isScrollInProgress) {
                        // Set before the delay so index changes caused by this scroll are not
                        // written back as a new label; it is not cleared here.
                        isAutoScrollingState.value = true
                        val autoscrollingHandlingTime =
                            page.controller24.getAutoScrollingHandlingTime()
                        delay(autoscrollingHandlingTime)
                        // Jump to the date of the currently selected tab
                        if (targetIndex < meetingItems.value.size) {
                            listState.animateScrollToItem(targetIndex)
                        }
                    }
                }
            }
        }

        // Update state tracking
        previousLoadingState.value = isLoading
        // Runs on every call, scrolled or not, so the next call compares against this call's
        // values.
        previousRefreshingState.value = isRefreshing.value
        previousItemsSize.value = meetingItems.value.size
        previousCurrentMeetingLabelFlow.value = page.controller24.getCurrentMeetingLabel()
    }
}

/*
 * Turns changes in the meeting list's scroll position into edge haptics by feeding snapshots of a
 * LazyListState into a ScrollHapticCollector. collect() builds a snapshotFlow over
 * snapshotScrollState and passes each emitted tuple to a new collector. The collector gets the
 * same MutableState holders this class was given, so the previous-scroll values, the per-gesture
 * flag and the last feedback time live with the caller and carry over between collect() calls.
 */
package us.zoom.premeeting.page

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.hapticfeedback.HapticFeedback

/**
 * Observes the scroll state of the meeting list and hands every snapshot
 * to a [ScrollHapticCollector].
 */
internal class MeetingListViewScrollCollector(
    private val listState: LazyListState,
    private val isAutoScrollingState: MutableState<Boolean>,
    private val hapticFeedbackCooldown: Long,
    private val hapticFeedback: HapticFeedback,
    private val page: ZmPreMeetingPage,
    private val previousFirstVisibleIndex: MutableState<Int>,
    private val previousFirstVisibleItemScrollOffset: MutableState<Int>,
    private val previousCanScrollForward: MutableState<Boolean>,
    private val previousIsScrollInProgress: MutableState<Boolean>,
    private val hasProvidedFeedbackForCurrentGesture: MutableState<Boolean>,
    private val lastHapticFeedbackTime: MutableState<Long>
) {
    /**
     * Snapshot as (isScrollInProgress, ((firstVisibleItemIndex, firstVisibleItemScrollOffset), canScrollForward)).
     */
    private fun snapshotScrollState(listState: LazyListState): Pair<Boolean, Pair<Pair<Int, Int>, Boolean>> {
        // Pair compares structurally, and snapshotFlow only emits when the result differs from the
        // last one. So a new tuple reaches the collector only when at least one of the four read
        // values changes.
        return Pair(
            listState.isScrollInProgress,
            Pair(
                Pair(
                    listState.firstVisibleItemIndex,
                    listState.firstVisibleItemScrollOffset
                ),
                listState.canScrollForward
            )
        )
    }

    /**
     * Collects the scroll snapshots until the calling coroutine is cancelled.
     */
    suspend fun collect() {
        // A fresh ScrollHapticCollector is created on each call. It keeps no state of its own
        // beyond the shared holders, so restarting collection resumes from whatever those holders
        // last recorded.
        snapshotFlow { this.snapshotScrollState(this.listState) }
            .collect(
                ScrollHapticCollector(
                    isAutoScrollingState = this.isAutoScrollingState,
                    hapticFeedbackCooldown = this.hapticFeedbackCooldown,
                    hapticFeedback = this.hapticFeedback,
                    page = this.page,
                    previousFirstVisibleIndex = this.previousFirstVisibleIndex,
                    previousFirstVisibleItemScrollOffset = this.previousFirstVisibleItemScrollOffset,
                    previousCanScrollForward = this.previousCanScrollForward,
                    previousIsScrollInProgress = this.previousIsScrollInProgress,
                    hasProvidedFeedbackForCurrentGesture = this.hasProvidedFeedbackForCurrentGesture,
                    lastHapticFeedbackTime = this.lastHapticFeedbackTime
                )
            )
    }
}

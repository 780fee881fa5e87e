/*
 * Decides on each scroll snapshot whether to fire one haptic tick and notify
 * page.scrollEdgeListener that an edge was reached. It first syncs previous values and bails out
 * during auto scrolling. Otherwise it checks that the snapshot starts a gesture or shows barely
 * any movement, and that no feedback was given in this gesture. It also requires the cooldown to
 * have passed and the list to be at the top or unable to scroll forward. Finally it stores the
 * current values, so the next emit compares against this snapshot.
 */
package us.zoom.premeeting.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

/**
 * Gives haptic feedback once per scroll gesture when the meeting list is at the top
 * or can no longer scroll forward, and remembers the last seen scroll values.
 */
internal class ScrollHapticCollector(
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
) : FlowCollector<Pair<Boolean, Pair<Pair<Int, Int>, Boolean>>> {
    override suspend fun emit(value: Pair<Boolean, Pair<Pair<Int, Int>, Boolean>>) {
        val isScrollInProgress = value.first
        val (_, positionAndState) = value
        val (position, canScrollForwardValue) = positionAndState
        val (currentFirstVisibleIndex, currentFirstVisibleItemScrollOffset) = position

        // previousIsScrollInProgress is not written here, so the first snapshot after auto
        // scrolling ends judges a gesture start against the value from before auto scrolling.
        if (isAutoScrollingState.value) {
            // While auto scrolling only the previous values are synced.
            previousFirstVisibleIndex.value = currentFirstVisibleIndex
            previousFirstVisibleItemScrollOffset.value = currentFirstVisibleItemScrollOffset
            previousCanScrollForward.value = canScrollForwardValue
            return
        }

        val scrollJustStarted = !previousIsScrollInProgress.value &&
            isScrollInProgress
        // When scrolling stops the per-gesture flag is cleared, allowing one new feedback for the
        // next gesture.
        if (!isScrollInProgress) {
            hasProvidedFeedbackForCurrentGesture.value = false
        }

        val reachedTopLocal =
            currentFirstVisibleIndex == 0 && currentFirstVisibleItemScrollOffset == 0
        // Movement counts as significant if the first visible item changed or the offset moved by
        // more than 5. For example, offset 10 to 14 at the same index gives 4, which is not
        // significant.
        val significantMovement =
            currentFirstVisibleIndex != previousFirstVisibleIndex.value ||
                abs(
                    currentFirstVisibleItemScrollOffset -
                        previousFirstVisibleItemScrollOffset.value
                ) > 5

        // With little movement while a gesture is in progress, the list is likely pinned at an
        // edge, such as pulling past the top. Both branches require scrolling in progress, so
        // feedback never fires while idle.
        val shouldConsiderFeedback =
            scrollJustStarted || (isScrollInProgress && !significantMovement)

        if (
            shouldConsiderFeedback &&
            !hasProvidedFeedbackForCurrentGesture.value
        ) {
            val now = System.currentTimeMillis()
            // Times are in milliseconds from currentTimeMillis. With a cooldown of 500, a last
            // time of 1000 and now 1400, the difference is 400 and nothing fires.
            if (now - lastHapticFeedbackTime.value >= hapticFeedbackCooldown) {
                // Feedback only at the top or at the end of the list.
                if (reachedTopLocal) {
                    // The top check runs first, so a short list that is at index 0, offset 0 and
                    // cannot scroll forward reports onScrollEdgeReached(true).
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    lastHapticFeedbackTime.value = now
                    hasProvidedFeedbackForCurrentGesture.value = true
                    page.scrollEdgeListener.onScrollEdgeReached(true)
                } else if (!canScrollForwardValue) {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    lastHapticFeedbackTime.value = now
                    hasProvidedFeedbackForCurrentGesture.value = true
                    page.scrollEdgeListener.onScrollEdgeReached(false)
                }
            }
        }

        // These are stored after the decision so significantMovement and scrollJustStarted in the
        // next emit use this snapshot as the baseline.
        previousIsScrollInProgress.value = isScrollInProgress
        previousFirstVisibleIndex.value = currentFirstVisibleIndex
        previousFirstVisibleItemScrollOffset.value = currentFirstVisibleItemScrollOffset
        previousCanScrollForward.value = canScrollForwardValue
    }
}

/*
 * Turns a flow of (shouldAutoScroll, unused Int, isAtBottom) triples into calls to start or stop
 * auto-scrolling. The shared BooleanRef latches once a scroll has started, so repeated true values
 * do not start it again until a false value resets it.
 */
package us.zoom.component.features.captions.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * AutoScrollStateCollector - Collects auto-scroll state changes and triggers the matching callbacks
 */
internal class AutoScrollStateCollector(
    private val scrollState: Ref.BooleanRef,
    private val onStartAutoScroll: () -> Unit,
    private val onStopAutoScroll: () -> Unit,
    private val onAutoScrollChanged: (isAtBottom: Boolean, autoScrollActive: Boolean) -> Unit,
    private val isAutoScrollingState: MutableState<Boolean>,
    private val isScrollPendingState: MutableState<Boolean>
) : FlowCollector<Triple<Boolean, Int, Boolean>> {

    override suspend fun emit(value: Triple<Boolean, Int, Boolean>) {
        handleState(value)
    }

    suspend fun handleState(state: Triple<Boolean, Int, Boolean>) {
        val (shouldAutoScroll, _, isAtBottom) = state

        if (shouldAutoScroll && !isAutoScrolling(isAutoScrollingState)) {
            // For example, (true, _, false) with the latch clear sets pending and the latch, then
            // starts. An identical triple that follows does nothing.
            if (!isAtBottom && !scrollState.element) {
                setScrollPending(isScrollPendingState, true)
                scrollState.element = true
                onStartAutoScroll()
            }
        } else if (!shouldAutoScroll) {
            scrollState.element = false
            onStopAutoScroll()

            if (isAtBottom) {
                setScrollPending(isScrollPendingState, false)
            }
        }

        // Reports auto-scroll as active only if it is wanted and the scrolling flag is not set
        // when read after the branches.
        onAutoScrollChanged(isAtBottom, shouldAutoScroll && !isAutoScrolling(isAutoScrollingState))
    }
}

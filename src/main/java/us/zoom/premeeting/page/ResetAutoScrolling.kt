package us.zoom.premeeting.page

import androidx.compose.runtime.MutableState

/**
 * Resets the auto-scrolling state.
 *
 * This suspend function sets the state to indicate that auto-scrolling is no longer active.
 *
 * @param isAutoScrollingState A mutable state variable that tracks whether auto-scrolling is active.
 */
suspend fun resetAutoScrolling(
    isAutoScrollingState: MutableState<Boolean>
) {
    // Composables that read this state recompose. Nothing here suspends, despite the modifier.
    isAutoScrollingState.value = false
}

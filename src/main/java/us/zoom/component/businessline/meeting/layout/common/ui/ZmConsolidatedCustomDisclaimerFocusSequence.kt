/*
 * Scrolls a view to its top and moves focus to its first element, with retries. First it raises a
 * flag that forces initial accessibility focus. It then requests focus three times, each after one
 * frame and a delay of 80, 220 and then 420 ms. It lowers the flag 700 ms after the last attempt.
 */
package us.zoom.component.businessline.meeting.layout.common.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun focusSequence(
    scrollState: ScrollState,
    forceInitialAccessibilityFocus: MutableState<Boolean>,
    initialFocusRequester: FocusRequester,
) {
    forceInitialAccessibilityFocus.value = true
    scrollState.scrollTo(0)
    // Up to three focus attempts, each after a frame and a growing delay.
    repeat(3) { attempt ->
        withFrameNanos {}
        delay(
            when (attempt) {
                0 -> 80L
                1 -> 220L
                else -> 420L
            },
        )
        // A failing request is swallowed, so the later attempts and the final flag reset still
        // run.
        runCatching { initialFocusRequester.requestFocus() }
    }
    delay(700L)
    forceInitialAccessibilityFocus.value = false
}

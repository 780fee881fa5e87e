/*
 * Watches whether the list is scrolling and hands each change to a ScrollingChangedCollector,
 * logging any failure.
 */
package us.zoom.premeeting.page

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import java.util.concurrent.CancellationException
import us.zoom.proguard.ZmLog

class ListScrollingObserver(
    private val listState: LazyListState,
    private val page: ZmPreMeetingPage,
    private val isAutoScrollingState: MutableState<Boolean>
) {
    suspend fun invokeSuspend() {
            try {
                // Emits on each change of isScrollInProgress, starting with its value at
                // collection time, and suspends until cancelled.
                snapshotFlow { isListScrolling(listState) }
                    .collect(
                        ScrollingChangedCollector(
                            page = page,
                            isAutoScrollingState = isAutoScrollingState
                        )
                    )
            } catch (e: CancellationException) {
                // Cancellation of the caller lands here and is logged. It is then rethrown so the
                // caller sees the cancellation.
                ZmLog.error("", "Error in scroll logic CancellationException", e)
                throw e
            } catch (e: Exception) {
                // Other exceptions are logged and swallowed, which ends the observation without
                // the caller being told.
                ZmLog.error("", "Error in scroll logic", e)
            }
    }

    private fun isListScrolling(listState: LazyListState) = listState.isScrollInProgress
}

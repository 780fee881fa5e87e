package us.zoom.component.blbase.blcore.tool

import android.os.Looper

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import us.zoom.proguard.ZmLog

/**
 * Limit the refresh frequency of data updates to avoid frequent UI refreshing and heavy computation.
 * Support custom refresh interval and start delay.
 *
 */
class RefreshRateLimiter<T>(
    private val tag: String = "Unknown",
    refreshStartDelayMs: Long? = null,
    refreshIntervalMs: Long = 500L,
    private val onRefresh: (List<T>) -> Unit,
) {

    companion object {
        private const val TAG = "RefreshRateLimiter"

        /**
         * One MainScope for all instances runs every job on the main thread, so with the
         * main-thread checks the state here needs no locking.
         */
        private val scope = MainScope()
    }

    private enum class TimerState {
        IDLE,
        RUNNING,
    }

    private var refreshJob: Job? = null

    /**
     * As a set, an event added again before dispatch is delivered once, in first-insertion order.
     */
    private val pendingEvents = mutableSetOf<T>()

    private fun checkStartRefreshTimer() {
        // Already running, no need to start again
        if (timerState == TimerState.RUNNING) {
            return
        }
        timerState = TimerState.RUNNING

        refreshJob = scope.launch {
            try {

                refreshStartDelayMs?.let {
                    delay(it)
                }
                // Ends once a pass finds nothing pending; events added during a delay join the
                // next batch.
                while (isActive && timerState == TimerState.RUNNING && pendingEvents.isNotEmpty()) {
                    dispatchEvents()
                    delay(refreshIntervalMs)
                }
            } finally {
                // Runs on normal exit and on cancellation, so a later event can start a new timer.
                if (refreshJob === coroutineContext[Job]) {
                    timerState = TimerState.IDLE
                }
            }
        }
    }

    private fun dispatchEvents() {
        // Snapshot and clear before the callback, so events added inside onRefresh wait for the
        // next batch.
        val currentEvents = pendingEvents.toList()
        pendingEvents.clear()

        if (currentEvents.isNotEmpty()) {
            try {
                onRefresh(currentEvents)
            } catch (e: Exception) {
                log("onRefresh error: $e")
            }
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /**
     * Add a single event to the pending list.
     * The event will be processed in the next refresh cycle.
     *
     * @param event The event to be added.
     */
    fun addEvent(event: T) {
        if (!isMainThread()) {
            log("addEvent error: !isMainThread()")
            return
        }
        pendingEvents.add(event)
        checkStartRefreshTimer()
    }

    /**
     * Add multiple events to the pending list at once.
     * All events will be processed in the next refresh cycle.
     *
     * @param events The list of events to be added.
     */
    fun addEvents(events: List<T>) {
        if (!isMainThread()) {
            log("addEvents error: !isMainThread()")
            return
        }
        if (events.isEmpty()) return

        pendingEvents.addAll(events)
        checkStartRefreshTimer()
    }

    fun cancel() {
        if (!isMainThread()) {
            log("cancel error: !isMainThread()")
            return
        }
        timerState = TimerState.IDLE
        refreshJob?.cancel()
        refreshJob = null
        pendingEvents.clear()
    }


    private var timerState: TimerState = TimerState.IDLE
    private val refreshIntervalMs: Long = refreshIntervalMs
    private val refreshStartDelayMs: Long? = refreshStartDelayMs


    private fun log(message: String) {
        ZmLog.d(TAG, "($tag) $message")
    }
}

/*
 * Runs each notification check in list order and gathers the outcomes into one result. The
 * callback first gets a pending result for each check, then its final or timed-out result, so a
 * screen can show progress as it happens. Checks never overlap, and fixed pauses space out the
 * updates.
 */
package com.belrozo.videobox.notification.troubleshoot.runner

import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootStatus
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import us.zoom.proguard.CheckContext
import us.zoom.proguard.CheckResult
import us.zoom.proguard.NotificationCheck
import us.zoom.proguard.NotificationTroubleshootResult

class NotificationTroubleshootRunner(
    private val checks: List<NotificationCheck>,
    private val defaultCheckTimeoutMs: Long = 5_000L,
) {

    suspend fun run(
        context: CheckContext,
        onUpdate: (CheckResult) -> Unit = {},
    ): NotificationTroubleshootResult {
        val checkResults = ArrayList<CheckResult>()
        checks.forEachIndexed { i, check ->
            // report the pending state first
            val pending = check.pendingResult(context)
            onUpdate(pending)
            delay(pauseBetweenChecksMs)

            // The default acts as a floor, so a check asking for 2000 ms still gets 5000 ms, while
            // one asking for 8000 ms keeps 8000.
            val timeoutMs = check.timeoutMs.coerceAtLeast(defaultCheckTimeoutMs)
            // a check that does not finish in time is reported as timed out
            val result = withTimeoutOrNull(timeoutMs) {
                check.run(context)
            } ?: pending.copy(
                status = NotificationTroubleshootStatus.TIMED_OUT,
                title = "Timed out.",
                message = "The check took too long to finish.",
            )

            checkResults.add(result)
            onUpdate(result)

            // There is no pause after the last check, so the result returns right after its final
            // update.
            if (i < checks.lastIndex) {
                delay(pauseAfterCheckMs)
            }
        }

        return NotificationTroubleshootResult(checks = checkResults)
    }

    companion object {
        private const val pauseBetweenChecksMs = 420L
        private const val pauseAfterCheckMs = 120L

        fun generateRunId(): String = UUID.randomUUID().toString()
    }
}

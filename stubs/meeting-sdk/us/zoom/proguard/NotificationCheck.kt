// Stands in for a missing part of the meeting SDK: one check of the notification troubleshooter.
package us.zoom.proguard

import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootCheckType
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootStatus

interface NotificationCheck {
    val type: NotificationTroubleshootCheckType

    val timeoutMs: Long

    suspend fun run(context: CheckContext): CheckResult

    // What the row shows while the check runs.
    fun pendingResult(context: CheckContext): CheckResult = CheckResult(
        type,
        NotificationTroubleshootStatus.RUNNING,
        executionMode = context.getExecutionMode(),
        source = context.getSource(),
        sessionId = context.getSessionId()
    )
}

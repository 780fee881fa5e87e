// Stands in for a missing part of the meeting SDK: the outcome of one notification troubleshoot check.
package us.zoom.proguard

import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootCheckType
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootExecutionMode
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootStatus

data class CheckResult(
    val type: NotificationTroubleshootCheckType,
    val status: NotificationTroubleshootStatus,
    val title: String? = null,
    val message: String? = null,
    val debugFacts: Map<String, String> = emptyMap(),
    val executionMode: NotificationTroubleshootExecutionMode = NotificationTroubleshootExecutionMode.LOCAL_ONLY,
    val source: String? = null,
    val sessionId: String? = null,
    val quickFixes: List<com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootQuickFixOption> = emptyList()
)

// Stands in for a missing part of the meeting SDK: what the device, settings and connection checks share: a passed or failed result with its fixes.
package us.zoom.proguard

import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootQuickFixOption
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootStatus
import us.zoom.videomeetings.R

abstract class TroubleshootCheck : NotificationCheck {
    override val timeoutMs: Long = 3_000L

    protected fun result(context: CheckContext, passed: Boolean, failedTextRes: Int, fixes: List<NotificationTroubleshootQuickFixOption> = emptyList()): CheckResult {
        val text = context.getAndroidContext().getString(if (passed) R.string.zm_notification_troubleshoot_passed_h2223 else failedTextRes)
        return pendingResult(context).copy(
            status = if (passed) NotificationTroubleshootStatus.PASSED else NotificationTroubleshootStatus.FAILED,
            title = text,
            message = text,
            quickFixes = if (passed) emptyList() else fixes
        )
    }
}

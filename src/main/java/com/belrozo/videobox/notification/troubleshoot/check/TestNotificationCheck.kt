/*
 * Runs the test-notification step of notification troubleshooting by delegating to a
 * PushTestProvider and turning its ProviderResult into a CheckResult. The execution mode picks
 * which provider call is made, and the result flags pick the status. The mode, source and session
 * ID are copied into the CheckResult so it can be traced back to the run that produced it.
 */
package com.belrozo.videobox.notification.troubleshoot.check

import androidx.compose.runtime.internal.StabilityInferred
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootCheckType
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootExecutionMode
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootStatus
import us.zoom.proguard.CheckContext
import us.zoom.proguard.CheckResult
import us.zoom.proguard.NotificationCheck
import us.zoom.proguard.PushTestProvider
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
public class TestNotificationCheck(private val provider: PushTestProvider) : NotificationCheck {
    private companion object {
        /**
         * Leaves 1,500 ms above the 15,000 ms receipt wait used by
         * RealPushTestNotificationProvider.
         */
        const val TIMEOUT_MS: Long = 16_500L
    }

    public override val type: NotificationTroubleshootCheckType = NotificationTroubleshootCheckType.TEST_NOTIFICATION

    public override val timeoutMs: Long = TIMEOUT_MS

    public override suspend fun run(context: CheckContext): CheckResult {
        // LOCAL_ONLY calls requestTestNotification; every other mode, which in the enum is only
        // E2E_PLACEHOLDER, calls requestServerTestNotification.
        val result = if (context.getExecutionMode() == NotificationTroubleshootExecutionMode.LOCAL_ONLY) {
            provider.requestTestNotification(context)
        } else {
            provider.requestServerTestNotification(context)
        }

        // passed takes precedence, so a result with both passed and needsServer set is reported as
        // PASSED.
        val status = when {
            result.getPassed() -> NotificationTroubleshootStatus.PASSED
            result.getNeedsServer() -> NotificationTroubleshootStatus.NEEDS_SERVER
            else -> NotificationTroubleshootStatus.FAILED
        }

        val title = result.getTitle()
        // When the provider gives no detail, the fallback text depends on passed alone, so a
        // NEEDS_SERVER result gets the failed-detail string.
        val detail = result.getDetail() ?: context.getAndroidContext().getString(
            if (result.getPassed()) {
                R.string.zm_notification_troubleshoot_test_passed_detail_1137604
            } else {
                R.string.zm_notification_troubleshoot_test_failed_detail_1137604
            }
        )
        val debugFacts = result.getDebugFacts()
        val mode = context.getExecutionMode()
        val source = context.getSource()
        val sessionId = result.getSessionId()

        return CheckResult(
            type,
            status,
            title,
            detail,
            debugFacts = debugFacts,
            executionMode = mode,
            source = source,
            sessionId = sessionId
        )
    }

}

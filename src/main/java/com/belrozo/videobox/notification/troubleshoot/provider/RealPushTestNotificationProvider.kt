/*
 * Sends a real test push through the messaging stack and waits for TestPushReceiptManager to
 * report whether the device received and displayed it. requestTestNotification passes three gates
 * in order: Google Play services when the feature flag requires it, messenger availability, then
 * the send itself. It stops at the first failure with a failed ProviderResult. Every result
 * carries the check's session ID plus a debugFacts map whose delivery entry names the outcome, so
 * a failed send can be told apart from a timeout or a push that was not displayed.
 */
package com.belrozo.videobox.notification.troubleshoot.provider

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.common.GoogleApiAvailability
import us.zoom.proguard.CheckContext
import us.zoom.proguard.FeatureFlags
import us.zoom.proguard.ProviderResult
import us.zoom.proguard.PushTestProvider
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule

@StabilityInferred(parameters = 1)
public class RealPushTestNotificationProvider : PushTestProvider {
    private companion object {
        /**
         * Upper bound passed to awaitReceipt for how long to wait for a receipt after a successful
         * send.
         */
        const val REQUEST_TIMEOUT_MS: Long = 15_000
    }

    public override suspend fun requestTestNotification(context: CheckContext): ProviderResult {
        val androidContext = context.getAndroidContext()
        val requiresGooglePlayPush = FeatureFlags.getConfig().isGooglePlayPushRequired()
        // Short-circuits to true when the flag does not require Google Play push, so the
        // availability API is only queried when it matters; 0 is ConnectionResult.SUCCESS.
        val googlePlayServicesAvailable =
            !requiresGooglePlayPush || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(androidContext) == 0
        if (requiresGooglePlayPush && !googlePlayServicesAvailable) {
            val pushHealthDetail = androidContext.getString(
                R.string.zm_notification_troubleshoot_device_gms_unavailable_detail_1137604
            )
            return ProviderResult(
                false,
                title = pushHealthDetail,
                detail = pushHealthDetail,
                sessionId = context.getSessionId(),
                debugFacts = mapOf(
                    "sessionId" to context.getSessionId(),
                    "delivery" to "google_play_push_unavailable",
                    "requiresGooglePlayPush" to requiresGooglePlayPush.toString(),
                    "googlePlayServicesAvailable" to googlePlayServicesAvailable.toString()
                )
            )
        }

        // initialize is called on the module before the messenger is requested; a null messenger
        // ends the test as failed with fixed English text.
        val instance = IMModule.getInstance().apply { initialize() }
        val zoomMessenger = instance.getZoomMessenger()
            ?: return ProviderResult(
                false,
                title = "Zoom messenger is unavailable.",
                detail = "The app could not access the messaging stack to request a notification.",
                sessionId = context.getSessionId(),
                debugFacts = mapOf("sessionId" to context.getSessionId())
            )

        // runCatching turns any exception from the send or the wait into the failed result built
        // in getOrElse, using the exception message as detail, or "unknown" in debugFacts when
        // there is none. The return inside the block is non-local and leaves the whole function.
        return runCatching {
            // Captured before sending and handed to awaitReceipt along with the timeout.
            val requestStartedAtMs = System.currentTimeMillis()
            val success = zoomMessenger.sendTestNotification()
            if (!success) {
                val failedDetail = androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_failed_detail_1137604
                )
                return ProviderResult(
                    false,
                    title = failedDetail,
                    detail = failedDetail,
                    sessionId = context.getSessionId(),
                    debugFacts = mapOf(
                        "sessionId" to context.getSessionId(),
                        "delivery" to "server_push_request"
                    )
                )
            }

            val receipt = TestPushReceiptManager.awaitReceipt(
                requestStartedAtMs,
                REQUEST_TIMEOUT_MS
            )
            // Three outcomes follow from the receipt: posted true gives a passed result with
            // delivery push_received_and_displayed; a receipt whose posted is false or null gives
            // push_received_but_not_displayed; a null receipt gives push_request_timeout.
            val pushVisible = receipt?.posted == true
            val title = when {
                pushVisible -> androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_passed_detail_1137604
                )

                receipt != null -> androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_not_displayed_summary_1137604
                )

                else -> androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_timeout_summary_1137604
                )
            }
            val detail = when {
                pushVisible -> androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_passed_detail_1137604
                )

                receipt != null -> androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_not_displayed_detail_1137604
                )

                else -> androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_timeout_detail_1137604
                )
            }
            // Only pushVisible decides the passed flag; absent receipt fields appear in debugFacts
            // as empty strings, so this map always has the same keys.
            ProviderResult(
                pushVisible,
                title = title,
                detail = detail,
                sessionId = context.getSessionId(),
                debugFacts = mapOf(
                    "sessionId" to context.getSessionId(),
                    "delivery" to when {
                        pushVisible -> "push_received_and_displayed"
                        receipt != null -> "push_received_but_not_displayed"
                        else -> "push_request_timeout"
                    },
                    "receivedAtMs" to (receipt?.timestampMs?.toString().orEmpty()),
                    "targetDeviceId" to (receipt?.targetDeviceId.orEmpty()),
                    "visibleNotificationPosted" to pushVisible.toString(),
                    "postError" to (receipt?.failureReason.orEmpty())
                )
            )
        }.getOrElse { throwable ->
            ProviderResult(
                false,
                title = androidContext.getString(
                    R.string.zm_notification_troubleshoot_test_failed_detail_1137604
                ),
                detail = throwable.message
                    ?: androidContext.getString(
                        R.string.zm_notification_troubleshoot_test_failed_detail_1137604
                    ),
                sessionId = context.getSessionId(),
                debugFacts = mapOf(
                    "sessionId" to context.getSessionId(),
                    "delivery" to "server_push_request",
                    "error" to (throwable.message ?: "unknown")
                )
            )
        }
    }
}

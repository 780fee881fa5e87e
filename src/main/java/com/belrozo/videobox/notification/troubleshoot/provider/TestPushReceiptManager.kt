/*
 * Handles incoming test pushes: it records each one as a receipt, tries to show a local
 * notification for it, and hands the result to coroutines waiting for it. onPushReceived builds
 * the receipt and asks postTestNotification to post it, which returns a copy marked with whether
 * it posted and why not. That copy goes into a single shared slot, and every registered waiter is
 * completed with it. awaitReceipt reads the same slot and the waiter list, so it works whether it
 * is called before or after the push arrives.
 */
package com.belrozo.videobox.notification.troubleshoot.provider

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.belrozo.videobox.util.NotificationMgr
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import us.zoom.proguard.DeviceUtils
import us.zoom.proguard.IntentResolver
import us.zoom.proguard.PushReceipt
import us.zoom.videomeetings.R

/**
 * Process-level notification test receipt manager.
 */
object TestPushReceiptManager {
    /**
     * Keys and the expected type value that are read from the push data map.
     */
    private const val NOTIFICATION_TYPE_KEY = "zoom-notification-type"

    @SuppressLint("RawStringTest")
    private const val TEST_TYPE_VALUE = "test"
    private const val MESSAGE_KEY = "mb"
    private const val TARGET_DEVICE_ID_KEY = "targetDeviceID"
    private const val LOC_KEY_KEY = "loc-key"
    private const val ACTION_LOC_KEY_KEY = "action-loc-key"
    /**
     * The same fixed id serves as the notification id, the PendingIntent request code and the id
     * searched for among active notifications, so a new test push replaces the earlier one.
     */
    private const val TEST_NOTIFICATION_ID = 1_137_600 + 4

    /**
     * Timestamp of the latest test push.
     */
    private val lastReceiptTime = AtomicLong(0L)

    /**
     * Single slot containing the latest receipt (overwritten by later pushes).
     */
    private val latestReceipt = AtomicReference<PushReceipt?>(null)

    /**
     * Suspending waiters, completed when a receipt arrives.
     */
    private val pendingWaiters = CopyOnWriteArrayList<CompletableDeferred<PushReceipt?>>()

    /**
     * 等待 timestamp > afterTimestampMs 的 receipt，
     * 或等到 timeout。返回 null 表示超时。
     */
    suspend fun awaitReceipt(afterTimestampMs: Long, timeoutMs: Long): PushReceipt? {
        // Fast path: with afterTimestampMs = 1000, a stored receipt stamped 1500 is returned at
        // once, while one stamped 900 falls through to waiting.
        latestReceipt.get()?.takeIf { it.timestampMs > afterTimestampMs }?.let { return it }
        val waiter = CompletableDeferred<PushReceipt?>()
        pendingWaiters.add(waiter)
        // A receipt stored before the waiter was registered completes it here.
        latestReceipt.get()?.takeIf { it.timestampMs > afterTimestampMs }?.let { waiter.complete(it) }
        // Returns null on timeout. A waiter completed by onPushReceived gets that receipt without
        // any check against afterTimestampMs.
        val result = withTimeoutOrNull(timeoutMs) { waiter.await() }
        // Removing the waiter stops timed-out waiters from piling up in the list.
        pendingWaiters.remove(waiter)
        return result
    }

    /**
     * A missing or null type value gives false, and the comparison ignores case, so "TEST" also
     * matches.
     */
    fun isTestPush(data: Map<String, String?>): Boolean =
        data[NOTIFICATION_TYPE_KEY].equals(TEST_TYPE_VALUE, ignoreCase = true)

    /**
     * Records a received test push, posts a local notification and wakes up the waiters.
     */
    fun onPushReceived(context: Context, data: Map<String, String?>) {
        // Pushes that are not tests leave the slot and the waiters untouched.
        if (!isTestPush(data)) {
            return
        }
        val receipt = PushReceipt(
            timestampMs = System.currentTimeMillis(),
            messageBody = data[MESSAGE_KEY],
            targetDeviceId = data[TARGET_DEVICE_ID_KEY],
            actionLocKey = data[ACTION_LOC_KEY_KEY],
            false
        ).also { lastReceiptTime.set(it.timestampMs) }
        // The application context is passed on so that the notification and PendingIntent are not
        // bound to the caller's component.
        val posted = postTestNotification(context.applicationContext, receipt, data)
        // The stored and delivered receipt is the posting result, so waiters can read posted and
        // failureReason.
        latestReceipt.set(posted)
        // Wake up all suspending waiters.
        pendingWaiters.forEach { waiter -> waiter.complete(posted) }
        // Waiters added after the loop but before this clear are completed by the re-check in awaitReceipt.
        pendingWaiters.clear()
    }

    private fun postTestNotification(
        context: Context,
        receipt: PushReceipt,
        data: Map<String, String?>
    ): PushReceipt {
        // If the package has no launch activity this is null, and the notification is built
        // without a content intent.
        val launchIntent = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        val pendingIntent: PendingIntent? = launchIntent?.let {
            IntentResolver.getActivityPendingIntent(
                context,
                TEST_NOTIFICATION_ID,
                it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // Falls back from the message body, to loc-key, to a resource string. For example, mb ""
        // and loc-key "Hi" give "Hi".
        val contentText = receipt.messageBody
            ?.takeIf { it.isNotBlank() }
            ?: data[LOC_KEY_KEY]?.takeIf { it.isNotBlank() }
            ?: context.getString(
                R.string.zm_notification_troubleshoot_test_passed_detail_1137604
            )

        // setDefaults(-1) asks for all default sound, vibration and light behaviour.
        val builder = NotificationMgr.getNotificationBuilder(context)
            .setSmallIcon(
                if (DeviceUtils.useZoomNotificationIcon()) R.drawable.ic_zoom_notification_small_icon
                else R.drawable.zm_unread_message_5_0
            )
            .setContentTitle(
                context.applicationInfo.loadLabel(context.packageManager)
            )
            .setContentText(contentText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setColor(ContextCompat.getColor(context, R.color.zm_notification_icon_bg))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory("msg")
            .setAutoCancel(true)
            .setDefaults(-1)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        // The action key is shown as subtext only when it is present and not blank.
        receipt.actionLocKey
            ?.takeIf { it.isNotBlank() }
            ?.let { builder.setSubText(it) }

        val notificationManager = NotificationManagerCompat.from(context)
        // From API 33 the runtime notification permission is checked first, and nothing is posted
        // when it is denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                "android.permission.POST_NOTIFICATIONS"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return receipt.copy(posted = false, failureReason = "notifications_permission_denied")
        }
        // If the user has turned off notifications for the app, a reason is returned without
        // calling notify.
        if (!notificationManager.areNotificationsEnabled()) {
            return receipt.copy(posted = false, failureReason = "notifications_disabled")
        }
        // Any exception from notify or build becomes a failed receipt, using its message or
        // "notify_failed" as the reason.
        return runCatching {
            notificationManager.notify(TEST_NOTIFICATION_ID, builder.build())
            // A notify call that does not throw can still leave nothing shown, so the active list
            // is checked to confirm the notification is there.
            val active = isTestNotificationActive(context)
            receipt.copy(
                posted = active,
                failureReason = if (!active) "notification_not_active" else null
            )
        }.getOrElse { e ->
            receipt.copy(posted = false, failureReason = e.message ?: "notify_failed")
        }
    }

    /**
     * Whether the test notification is currently shown; false if the active notifications can't be read.
     */
    private fun isTestNotificationActive(context: Context): Boolean {
        val activeNotifications = runCatching {
            NotificationManagerCompat.from(context).activeNotifications
        }.getOrElse { emptyList() }
        return activeNotifications.any { it.id == TEST_NOTIFICATION_ID }
    }
}

/*
 * Tests the notification troubleshooting feature at three levels. These are the check runner with
 * a single test-notification check, the test-push receipt manager that waiters suspend on, and the
 * settings page hosted in SimpleActivity. The runner reports each status change through its
 * callback and returns a report whose results carry the context's session id. The receipt manager
 * hands the next test push to an awaiting coroutine and posts that push as a notification. The
 * page tests drive the real screen and advance the main looper so queued check work finishes.
 */
package com.belrozo.videobox.notification.troubleshoot

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.fragment.SettingNotificationTroubleshootingFragment
import com.belrozo.videobox.notification.troubleshoot.check.TestNotificationCheck
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootExecutionMode
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootStatus
import com.belrozo.videobox.notification.troubleshoot.provider.RealPushTestNotificationProvider
import com.belrozo.videobox.notification.troubleshoot.provider.TestPushReceiptManager
import com.belrozo.videobox.notification.troubleshoot.runner.NotificationTroubleshootRunner
import java.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.CheckContext
import us.zoom.proguard.SessionPickerFragment
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationTroubleshootTest {
    /**
     * This is read on each access, so each test gets the application Robolectric created for it.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun runnerReportsRunningThenTheTestNotificationFailureWithoutAMessenger() = runBlocking {
        val updates = mutableListOf<NotificationTroubleshootStatus>()
        // Uses LOCAL_ONLY mode with a fresh run id. The same context's session id must reappear on
        // the check result.
        val context = CheckContext(app, NotificationTroubleshootExecutionMode.LOCAL_ONLY, NotificationTroubleshootRunner.generateRunId())
        val report = NotificationTroubleshootRunner(listOf(TestNotificationCheck(RealPushTestNotificationProvider())))
            .run(context) { updates.add(it.status) }

        // The callback sees RUNNING and then FAILED, and nothing else, when no messenger is
        // available for the test notification.
        assertEquals(listOf(NotificationTroubleshootStatus.RUNNING, NotificationTroubleshootStatus.FAILED), updates)
        val result = report.checks.single()
        assertEquals("Zoom messenger is unavailable.", result.title)
        assertEquals(context.getSessionId(), result.sessionId)
    }

    @Test
    fun aTestPushWakesTheWaiterAndPostsItsNotification() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A push whose notification type is chat is not treated as a test push.
        assertTrue(!TestPushReceiptManager.isTestPush(mapOf("zoom-notification-type" to "chat")))
        val waiter = async { TestPushReceiptManager.awaitReceipt(0L, 5_000L) }
        // yield gives the async waiter a chance to start awaiting before onPushReceived runs on
        // the same runBlocking thread.
        yield()
        TestPushReceiptManager.onPushReceived(app, mapOf("zoom-notification-type" to "TEST", "mb" to "Hello", "targetDeviceID" to "d1"))

        // The receipt names the device from targetDeviceID, is marked posted and has no failure
        // reason. The posted notification shows the mb value as its text.
        val receipt = waiter.await()!!
        assertEquals("d1", receipt.targetDeviceId)
        assertTrue(receipt.posted)
        assertNull(receipt.failureReason)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Hello", shadowOf(notification).contentText.toString())
    }

    @Test
    fun troubleshootingPageRunsTheChecksAndShowsTheFirstIssue() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, SettingNotificationTroubleshootingFragment::class.java.name)).setup().get()
        // Thirty seconds of looper time let the delayed check work run to completion without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgTestCheckStatus).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.panelMessageBanner).visibility)
        // The banner shows the offline message as the first issue found.
        assertEquals(app.getString(R.string.zm_notification_troubleshoot_offline_h2223),
            activity.findViewById<TextView>(R.id.txtMessageBannerText).text.toString())
        assertTrue(activity.findViewById<View>(R.id.btnRunAgainTop).isEnabled)
    }

    @Test
    fun sendReportOpensTheGroupChatPickerForItsResult() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, SettingNotificationTroubleshootingFragment::class.java.name)).setup().get()
        activity.findViewById<View>(R.id.panelSendReport).performClick()

        // The picker is started for a result, so it is read from the next started-for-result entry
        // rather than the plain started list.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SessionPickerFragment::class.java.name, picker.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        val args = picker.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!
        // The picker is opened for group chats only: groups is true and buddies is false.
        assertEquals(listOf(true, false), listOf(args.getBoolean(SessionPickerFragment.ARG_GROUPS), args.getBoolean(SessionPickerFragment.ARG_BUDDIES)))
    }
}

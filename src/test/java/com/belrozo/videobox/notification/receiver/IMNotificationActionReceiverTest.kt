/*
 * Sends a reply action straight into IMNotificationActionReceiver. The message bean, notification
 * id, notification info and typed reply are attached the way a notification's RemoteInput attaches
 * them. The test then polls the notification manager for up to ten seconds, draining the main
 * looper between checks, until the send-failed notification appears.
 */
package com.belrozo.videobox.notification.receiver

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.util.NotificationMgr
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.IMNotificationInfo
import us.zoom.proguard.IMNotificationMsgBean
import us.zoom.proguard.NotificationReplyHelper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMNotificationActionReceiverTest {

    @Test
    fun anOfflineReplyWithoutAPushTokenEndsInTheSendFailedNotification() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val intent = Intent(NotificationMgr.ACTION_REPLY)
            .putExtra("extra_msg_bean", IMNotificationMsgBean("s1@chat", "m1", serverTime = 10L, senderId = "u2@chat", myJid = "u1@chat"))
            .putExtra("extra_notification_id", 7)
            .putExtra("extra_notification_information", IMNotificationInfo("chat"))
        // The same key names the RemoteInput and the result bundle entry, so the text is stored as
        // the RemoteInput result under that key.
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder(NotificationReplyHelper.getReplyKey()).build()), intent,
            Bundle().apply { putCharSequence(NotificationReplyHelper.getReplyKey(), "On my way") })

        IMNotificationActionReceiver().onReceive(app, intent)

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val deadline = System.currentTimeMillis() + 10_000
        // The failure is posted asynchronously, so the loop ends as soon as any notification
        // exists or after ten seconds of wall-clock time.
        while (manager.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val failed = manager.allNotifications.single()
        assertEquals("Your reply could not be sent.", shadowOf(failed).contentText.toString())
        // The failed notification is expected to offer exactly two actions.
        assertEquals(2, failed.actions.size)
    }
}

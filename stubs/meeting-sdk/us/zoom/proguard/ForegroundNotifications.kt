// Stands in for a missing part of the meeting SDK: the notification a phone call service shows while it runs in the foreground.
package us.zoom.proguard

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import us.zoom.videomeetings.R

object ForegroundNotifications {
    private const val CHANNEL_ID = "zm_phone_call"

    fun initialize(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.zm_phone_call_channel_name), NotificationManager.IMPORTANCE_LOW),
        )
    }

    fun buildNotification(context: Context, callerName: String): Notification =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.zm_ic_phone_call)
            .setContentTitle(context.getString(R.string.zm_phone_call_notification_title, callerName))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .build()
}

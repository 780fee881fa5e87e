// Stands in for a missing part of the meeting SDK: the chat notification manager (no engine, so no pending chat notifications).
package com.belrozo.videobox.util

import android.content.Context

object NotificationMgr {
    const val CHANNEL_ID = "zm_default_channel"

    // A builder on the app's notification channel, which is made on first use.
    @JvmStatic
    fun getNotificationBuilder(context: Context): androidx.core.app.NotificationCompat.Builder {
        val manager = androidx.core.app.NotificationManagerCompat.from(context)
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                androidx.core.app.NotificationChannelCompat.Builder(CHANNEL_ID, androidx.core.app.NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(context.getString(us.zoom.videomeetings.R.string.zm_notification_channel_name))
                    .build()
            )
        }
        return androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
    }

    // Opens the system screen of the app's notification settings.
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
        us.zoom.proguard.ActivityLauncher.launch(context, intent)
    }

    const val ACTION_REPLY = "com.belrozo.videobox.notification.ACTION_REPLY_WITH_TEXT"
    const val ACTION_LIKE = "com.belrozo.videobox.notification.ACTION_LIKE_BUTTON_CLICK"

    // Posts a chat notification for the message, with Reply (text input) and Like actions that
    // IMNotificationActionReceiver carries out. Its id is the message's, so an action can close it.
    @JvmStatic
    fun showIMNotification(
        context: Context, isChat: Boolean, postTime: Long, avatar: Any?, sessionId: String, messageId: String, serverTime: Long,
        threadId: String?, threadTime: Long, text: us.zoom.proguard.NotificationData.NotificationText, silent: Boolean, extra: Any?
    ) {
        val notificationId = messageId.hashCode()
        val bean = us.zoom.proguard.IMNotificationMsgBean(sessionId, messageId, serverTime, threadId, threadTime)
        fun action(name: String, requestCode: Int): android.app.PendingIntent {
            val intent = android.content.Intent(name).setClass(context, com.belrozo.videobox.notification.receiver.IMNotificationActionReceiver::class.java)
                .putExtra("extra_msg_bean", bean)
                .putExtra("extra_notification_id", notificationId)
                .putExtra("extra_notification_information", us.zoom.proguard.IMNotificationInfo(CHANNEL_ID))
            return android.app.PendingIntent.getBroadcast(context, requestCode, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_MUTABLE)
        }
        val remoteInput = androidx.core.app.RemoteInput.Builder(us.zoom.proguard.NotificationReplyHelper.getReplyKey())
            .setLabel(context.getString(us.zoom.videomeetings.R.string.zm_btn_reply_h2223)).build()
        val notification = getNotificationBuilder(context)
            .setSmallIcon(us.zoom.videomeetings.R.drawable.ic_zoom_notification_small_icon)
            .setContentTitle(text.title)
            .setContentText(text.content)
            .setSilent(silent)
            .setAutoCancel(true)
            .addAction(androidx.core.app.NotificationCompat.Action.Builder(0, context.getString(us.zoom.videomeetings.R.string.zm_btn_reply_h2223), action(ACTION_REPLY, notificationId))
                .addRemoteInput(remoteInput).build())
            .addAction(0, context.getString(us.zoom.videomeetings.R.string.zm_btn_like_h2223), action(ACTION_LIKE, notificationId + 1))
            .build()
        try {
            androidx.core.app.NotificationManagerCompat.from(context).notify(notificationId, notification)
        } catch (e: SecurityException) {
            us.zoom.proguard.ZmLog.w("NotificationMgr", "notifications not allowed", e)
        }
    }

    // Held chat notifications are shown again on unlock; the stand-in engine holds none.
    @JvmStatic
    fun onScreenUnlocked(context: Context?) {
    }
}

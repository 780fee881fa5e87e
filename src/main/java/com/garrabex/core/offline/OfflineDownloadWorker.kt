/*
 * Runs one course content download as a WorkManager coroutine job that is shown as a foreground
 * notification. doWork reads its settings from the input data and posts the first notification
 * through setForeground. It then hands the work to OfflineDownloadManager.downloadContent, whose
 * progress callback updates both OfflineDownloads and this worker's notification. The companion
 * object holds the input keys and creates the low-importance channel that these notifications use.
 */
package com.garrabex.core.offline

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.garrabex.core.R

/**
 * Background worker that downloads one course content for offline use. It promotes itself to a
 * foreground service that shows a progress notification.
 *
 * Progress for both the worker's own notification and [OfflineDownloads] flows through
 * [OfflineDownloadManager]'s progress callback.
 */
class OfflineDownloadWorker(
    private val appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    // Each worker posts under its own id so concurrent downloads keep separate notifications.
    private val notificationId: Int = NOTIFICATION_ID + id.hashCode()

    override suspend fun doWork(): Result {
        val contentId = inputData.getInt(KEY_COURSE_CONTENT_ID, -1)
        // Because a missing id reads as -1, an absent key and a zero or negative id both end the
        // work as failed before any notification is posted.
        if (contentId <= 0) return Result.failure()
        val title = inputData.getString(KEY_TITLE) ?: appContext.getString(R.string.download_notification_title)

        // The worker is promoted before the download starts, at percent 0, so the progress bar
        // starts as indeterminate.
        setForeground(foregroundInfo(title, 0))
        OfflineDownloads.markQueued(contentId, 0)
        try {
            // Quality comes from the max-height input, or 0 when it is absent, and a missing
            // course id becomes the empty string. Each progress percent updates OfflineDownloads
            // and reposts the notification under the same id; runCatching swallows notify errors
            // so they cannot stop the download.
            val result = OfflineDownloadManager.downloadContent(
                context = appContext,
                mediaId = contentId,
                quality = inputData.getInt(KEY_MAX_HEIGHT, 0),
                fallbackCourseId = inputData.getString(KEY_COURSE_ID) ?: "",
                onProgress = { percent ->
                    OfflineDownloads.markQueued(contentId, percent)
                    runCatching { notificationManager().notify(notificationId, notification(title, percent)) }
                },
            )
            OfflineDownloads.emitCompletion(contentId, result)
        } finally {
            // This runs whether downloadContent returned or threw, so the content's entry in
            // OfflineDownloads is dropped in both cases. An exception still propagates out of
            // doWork afterwards.
            OfflineDownloads.forget(contentId)
        }
        // This is reached only when downloadContent returned; its result is reported through
        // emitCompletion, not through the work Result.
        return Result.success()
    }

    /**
     * WorkManager can request this without going through doWork, so it uses the default title
     * string at zero percent instead of the input title.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val title = appContext.getString(R.string.download_notification_title)
        return foregroundInfo(title, 0)
    }

    private fun foregroundInfo(title: String, percent: Int): ForegroundInfo {
        val notification = notification(title, percent)
        // From Android Q the foreground service type is declared as data sync; earlier versions
        // take no type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(notificationId, notification)
        }
    }

    /**
     * A percent of 0 or less makes the bar indeterminate; otherwise 42, for example, fills 42 of
     * 100.
     */
    private fun notification(title: String, percent: Int): Notification =
        NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(appContext.getString(R.string.download_progress_percent_format, percent))
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            .setProgress(100, percent, percent <= 0)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

    private fun notificationManager(): NotificationManager =
        appContext.getSystemService(NotificationManager::class.java)

    companion object {
        const val KEY_COURSE_CONTENT_ID = "course_content_id"
        const val KEY_COURSE_ID = "course_id"
        const val KEY_MAX_HEIGHT = "max_height"
        const val KEY_TITLE = "title"

        private const val CHANNEL_ID = "offline_downloads"
        private const val NOTIFICATION_ID = 4201

        /** Makes sure the notification channel the download's foreground notification posts to exists. */
        fun ensureScheduled(context: Context) {
            createNotificationChannel(context.applicationContext)
        }

        // Re-creating a channel with an existing id does not add a second channel, so this may be
        // called repeatedly.
        fun createNotificationChannel(context: Context) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.download_notification_channel),
                NotificationManager.IMPORTANCE_LOW,
            )
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
    }
}

package com.garrabex.core.offline

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Process-wide state for offline downloads.
 *
 * The downloading itself runs in [OfflineDownloadWorker] (WorkManager). This object holds the
 * in-memory mirror of that queue (content id to progress) and publishes a one-shot completion
 * event for each finished download.
 */
object OfflineDownloads {

    /** Completion event for the download of [courseContentId]. */
    data class Completion(val courseContentId: Int, val result: DownloadResult)

    private val queueState = MutableStateFlow<Map<Int, Int>>(emptyMap())
    val stateFlow: StateFlow<Map<Int, Int>> = queueState.asStateFlow()

    /**
     * One-shot completion of an enqueue. With `replay = 0`, an event is only delivered to
     * collectors that are active when it fires.
     */
    private val completions = MutableSharedFlow<Completion>(extraBufferCapacity = 8)
    val completionFlow: SharedFlow<Completion> = completions.asSharedFlow()

    /**
     * Enqueue a download. No-op if one for [courseContentId] is already queued.
     *
     * Drops the asset into the shared queue immediately and hands the work off to WorkManager.
     */
    fun enqueue(
        context: Context,
        courseContentId: Int,
        title: String? = null,
        maxHeight: Int = 0,
        courseId: String = "",
    ) {
        if (isQueued(courseContentId)) return
        val appContext = context.applicationContext

        OfflineDownloadWorker.ensureScheduled(context)

        queueState.update { it + (courseContentId to 0) }

        val dataBuilder = Data.Builder()
            .putInt("course_content_id", courseContentId)
            .putInt("max_height", maxHeight)
            .putString("course_id", courseId)
        if (title != null) {
            dataBuilder.putString("title", title)
        }
        val inputData = dataBuilder.build()

        val request = OneTimeWorkRequest.Builder(OfflineDownloadWorker::class.java)
            .setInputData(inputData)
            .build()

        val workManager = WorkManager.getInstance(appContext)
        workManager.enqueueUniqueWork(
            workName(courseContentId),
            ExistingWorkPolicy.KEEP,
            request,
        )
    }

    fun forget(courseContentId: Int) {
        queueState.update { it - courseContentId }
    }

    fun isQueued(courseContentId: Int): Boolean = queueState.value.containsKey(courseContentId)

    /** Record that the download for [courseContentId] finished with [result]. */
    suspend fun emitCompletion(courseContentId: Int, result: DownloadResult) {
        // Remove from the queue before signaling the screen.
        queueState.update { it - courseContentId }
        completions.emit(Completion(courseContentId, result))
    }

    /** Records the progress [value] of the queued download for [courseContentId]. */
    fun markQueued(courseContentId: Int, value: Int) {
        queueState.update { it + (courseContentId to value) }
    }

    private fun workName(courseContentId: Int): String = "offline_download_queue:$courseContentId"
}

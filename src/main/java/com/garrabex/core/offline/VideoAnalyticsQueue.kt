/*
 * Persists video interaction sync requests in a JSON file under the app's files directory and
 * uploads them to the bulk insert endpoint in chunks of 100. Both enqueue and flushQueue hold one
 * Mutex across loading, saving and uploading, so two coroutines never read and rewrite the file at
 * once. Rows leave the file only from the front, once their chunk is sent or dropped.
 */
package com.garrabex.core.offline

import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrabex.core.data.model.VideoInteractionBulkInsertRequest
import com.garrabex.core.data.model.VideoInteractionSyncRequest
import com.garrabex.core.remote.NetworkModule
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object VideoAnalyticsQueue {
    val shared: VideoAnalyticsQueue get() = this

    private val mutex = Mutex()
    private val gson = Gson()
    private val listType = object : TypeToken<List<VideoInteractionSyncRequest>>() {}.type

    private fun pendingFile(context: Context): File =
        File(context.filesDir, "pending_video_analytics.json")

    private fun loadPending(context: Context): List<VideoInteractionSyncRequest> {
        val file = pendingFile(context)
        if (!file.exists()) return emptyList()
        // A missing, unreadable or malformed file reads as an empty queue, and the next save
        // overwrites it.
        return runCatching {
            gson.fromJson<List<VideoInteractionSyncRequest>>(file.readText(), listType)
                ?: mutableListOf()
        }.getOrDefault(emptyList())
    }

    private fun savePending(context: Context, list: List<VideoInteractionSyncRequest>) {
        val file = pendingFile(context)
        // Deleting instead of writing an empty list lets loadPending return early on the file
        // check.
        if (list.isEmpty()) {
            file.delete()
        } else {
            file.writeText(gson.toJson(list))
        }
    }

    suspend fun flushQueue(context: Context) = mutex.withLock { uploadPending(context) }

    suspend fun enqueue(context: Context, request: VideoInteractionSyncRequest) =
        mutex.withLock {
            val pending = loadPending(context).toMutableList()
            // A request with the same courseContentId and sessionStartedAt is not added twice, but
            // the upload still runs.
            val alreadyQueued = pending.any {
                it.courseContentId == request.courseContentId &&
                    it.sessionStartedAt == request.sessionStartedAt
            }
            if (!alreadyQueued) pending += request
            savePending(context, pending)
            uploadPending(context)
        }

    private suspend fun uploadPending(context: Context) {
        val pending = loadPending(context)
        if (pending.isEmpty()) return

        // Because every stop is a break, finished chunks are always a prefix, so drop(uploaded)
        // removes exactly them. With 250 rows in chunks of 100, 100 and 50, a 504 on the second
        // leaves 150 queued.
        var uploaded = 0
        for (chunk in pending.chunked(100)) {
            val result = SafeCall.call {
                NetworkModule.api.bulkInsertVideoInteractions(
                    VideoInteractionBulkInsertRequest(chunk)
                )
            }
            when (result) {
                is ApiResult.Success -> {
                    Log.d("VideoAnalyticsQueue", "analytics sent: ${chunk.size} row(s)")
                }
                is ApiResult.ApiResultError -> {
                    val code = result.code
                    // No status code or a 504 stops the upload; the remaining rows stay queued.
                    if (code == null || code == 504) break
                    // Any other HTTP error: log and drop this chunk without retrying.
                    Log.w(
                        "VideoAnalyticsQueue",
                        "bulk sync answered HTTP $code (${result.message}) — dropping ${chunk.size} row(s), not retrying",
                    )
                }
                else -> break
            }
            uploaded += chunk.size
        }

        // When the first chunk already stops the loop, the file is left as it was.
        if (uploaded > 0) {
            val remaining = pending.drop(uploaded)
            savePending(context, remaining)
        }
    }
}

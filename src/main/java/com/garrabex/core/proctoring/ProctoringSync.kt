package com.garrabex.core.proctoring

import android.content.Context
import android.util.Log
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.data.model.ProctoringSyncRequest
import com.garrabex.core.remote.NetworkModule
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Drains the proctoring queue and sends all pending sessions in one batch.
 * A batch that fails to sync is re-enqueued for the next attempt.
 */
object ProctoringSync {

    suspend fun syncPending(context: Context) {
        // The queue is emptied before the request is sent, so sessions enqueued during the call
        // are stored separately from this batch.
        val queued = ProctoringQueueStore.drainPending(context)
        if (queued.isEmpty()) return

        Log.d("ProctoringSync", "flushing ${queued.size} proctoring session(s)")
        val result = try {
            SafeCall { NetworkModule.api.syncProctoring(ProctoringSyncRequest(queued)) }
        } catch (e: CancellationException) {
            // Put the batch back before cancelling so a later flush can retry it.
            withContext(NonCancellable) { queued.forEach { ProctoringQueueStore.enqueue(context, it) } }
            throw e
        }
        when (result) {
            is ApiResult.Success -> {
                Log.d(
                    "ProctoringSync",
                    "synced: upserted=${result.data?.sessionsUpserted} " +
                        "events=${result.data?.eventsInserted} dupes=${result.data?.duplicateEventsSkipped}",
                )
            }
            is ApiResult.ApiResultError -> {
                // Re-enqueue on failure so a later flush can retry — never silently drop.
                Log.w("ProctoringSync", "sync failed (${result.message}), re-enqueuing")
                // Failed sessions go to the back of the queue, after anything enqueued while the
                // request ran.
                queued.forEach { ProctoringQueueStore.enqueue(context, it) }
            }
            ApiResult.Loading -> Unit
        }
    }
}

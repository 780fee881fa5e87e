/*
 * Keeps playback progress recorded without a network in a JSON file in the app's files directory
 * and uploads it later through the remote API. Both public calls hold one mutex while they read
 * the whole file into Entry objects, change the list and write it back, so their read-modify-write
 * steps never interleave. A flush first merges entries that share a content id. It then sends them
 * in order and rewrites the file with only the unsent tail, deleting the file once nothing is
 * left.
 */
package com.garrabex.core.offline

import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import android.content.Context
import com.garrabex.core.data.model.SaveProgressRequest
import com.garrabex.core.remote.NetworkModule
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object OfflineProgressQueue {

    /**
     * One queued progress report; its field names match the JSON keys used by readQueue and
     * writeQueue.
     */
    private data class Entry(
        val courseContentId: Int,
        val courseId: String,
        val currentTime: Double,
        val duration: Double,
        val speed: Double,
        val elapsedSeconds: Double
    )

    private val mutex = Mutex()

    private fun queueFile(context: Context): File {
        return File(context.filesDir, "offline_progress_queue.json")
    }

    private fun readQueue(context: Context): MutableList<Entry> {
        val file = queueFile(context)
        // A missing file is the normal empty state, because writeQueue deletes the file when the
        // list empties.
        if (!file.exists()) return mutableListOf()

        return try {
            val json = JSONArray(file.readText())
            val list = mutableListOf<Entry>()
            for (i in 0 until json.length()) {
                val obj = json.getJSONObject(i)
                list.add(
                    Entry(
                        courseContentId = obj.getInt("courseContentId"),
                        courseId = obj.getString("courseId"),
                        currentTime = obj.getDouble("currentTime"),
                        duration = obj.getDouble("duration"),
                        speed = obj.getDouble("speed"),
                        elapsedSeconds = obj.getDouble("elapsedSeconds")
                    )
                )
            }
            list
        } catch (e: Throwable) {
            mutableListOf()
        }
    }

    private fun writeQueue(context: Context, data: MutableList<Entry>) {
        val json = JSONArray()
        for (item in data) {
            json.put(JSONObject().apply {
                put("courseContentId", item.courseContentId)
                put("courseId", item.courseId)
                put("currentTime", item.currentTime)
                put("duration", item.duration)
                put("speed", item.speed)
                put("elapsedSeconds", item.elapsedSeconds)
            })
        }

        val file = queueFile(context)
        if (data.isEmpty()) {
            file.delete()
        } else {
            file.writeText(json.toString())
        }
    }

    // Entries for the same content are collapsed into one, summing their elapsed seconds.
    private fun mergeDuplicateEntries(data: List<Entry>): List<Entry> {
        if (data.size < 2) return data

        // Insertion order keeps each id at the position of its first occurrence, while the stored
        // entry takes the newest values. For example, id 5 with elapsed 10, then id 7 with 3, then
        // id 5 with 4 and currentTime 120 gives id 5 (currentTime 120, elapsed 14) followed by id
        // 7.
        val merged = LinkedHashMap<Int, Entry>(data.size)
        for (entry in data) {
            val existing = merged[entry.courseContentId]
            merged[entry.courseContentId] = if (existing == null) {
                entry
            } else {
                entry.copy(elapsedSeconds = existing.elapsedSeconds + entry.elapsedSeconds)
            }
        }
        return merged.values.toList()
    }

    /** Queues progress watched offline; [flushQueue] sends it once the network is back. */
    suspend fun enqueue(
        context: Context,
        courseContentId: Int,
        courseId: String,
        currentTime: Double,
        duration: Double,
        speed: Double,
        elapsedSeconds: Double
    ) = mutex.withLock {
        val queue = readQueue(context)
        queue.add(Entry(courseContentId, courseId, currentTime, duration, speed, elapsedSeconds))
        writeQueue(context, queue)
    }

    suspend fun flushQueue(context: Context) = mutex.withLock {
        var queue = readQueue(context)
        // Merging happens only in memory; the file is rewritten below only if at least one upload
        // succeeds, so a flush that fails on its first entry leaves the unmerged entries on disk.
        queue = mergeDuplicateEntries(queue).toMutableList()

        if (queue.isEmpty()) return@withLock

        var processedCount = 0

        // Upload in order and stop at the first failure; only the sent entries are removed.
        for (item in queue) {
            val result = SafeCall.call {
                NetworkModule.api.saveProgress(
                    SaveProgressRequest(
                        item.courseContentId,
                        item.courseId,
                        item.currentTime,
                        item.duration,
                        item.speed,
                        item.elapsedSeconds,
                        false,
                        0,
                        0,
                        null
                    )
                )
            }

            if (result is ApiResult.Success) {
                processedCount++
            } else {
                break
            }
        }

        if (processedCount > 0) {
            // The merged list was sent front to back, so dropping the success count removes
            // exactly the sent entries. With three entries and a failure on the second, two
            // remain.
            val remaining = queue.drop(processedCount).toMutableList()
            writeQueue(context, remaining)
        }
    }
}

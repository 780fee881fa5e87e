/*
 * Keeps a queue of ProctoringSessionSync objects as one Gson JSON string under a single
 * SharedPreferences key. Enqueue reads the whole list, appends and rewrites it. Drain returns the
 * list and removes the key. Both go through loadQueue, which turns a missing or unparsable value
 * into an empty list.
 */
package com.garrabex.core.proctoring

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrabex.core.data.model.ProctoringSessionSync

/**
 * Minimal SharedPreferences-backed queue of [ProctoringSessionSync]s waiting to be sent.
 * Drained by [ProctoringSync.syncPending]; sessions that fail to sync are enqueued again.
 */
object ProctoringQueueStore {

    private const val PREFS = "proctoring_queue"
    private const val KEY_QUEUE = "pending_sessions"
    private val gson = Gson()

    fun enqueue(context: Context, session: ProctoringSessionSync) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // If the stored queue is empty or corrupt, this starts a new one-element list, and the
        // rewrite below replaces the bad JSON.
        val existing = loadQueue(prefs).toMutableList()
        existing.add(session)
        prefs.edit().putString(KEY_QUEUE, gson.toJson(existing)).apply()
        Log.d("ProctoringQueue", "enqueued session ${session.clientSessionId}, queue size=${existing.size}")
    }

    /** Returns the current queue and clears it from storage. */
    fun drainPending(context: Context): List<ProctoringSessionSync> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val existing = loadQueue(prefs)
        if (existing.isNotEmpty()) {
            // The key is removed only when something was read; apply() persists asynchronously,
            // but later reads through these preferences already see the removal.
            prefs.edit().remove(KEY_QUEUE).apply()
        }
        return existing
    }

    private fun loadQueue(prefs: android.content.SharedPreferences): List<ProctoringSessionSync> {
        val raw = prefs.getString(KEY_QUEUE, null) ?: return emptyList()
        return runCatching {
            val type = object : TypeToken<List<ProctoringSessionSync>>() {}.type
            gson.fromJson<List<ProctoringSessionSync>>(raw, type)
        }.getOrElse { e ->
            Log.w("ProctoringQueue", "corrupt queue, resetting", e)
            emptyList()
        }
    }
}

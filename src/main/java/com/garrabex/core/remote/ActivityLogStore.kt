/*
 * Persists a newest-first list of at most ten activity entries as Gson JSON in SharedPreferences;
 * stored JSON that fails to parse reads as empty.
 */
package com.garrabex.core.remote

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ActivityLogStore(context: Context) {
    private val prefs = context.getSharedPreferences("riostack_activity_log", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getAll(): List<ActivityLogEntry> {
        val json = prefs.getString("entries", null) ?: return emptyList()
        return runCatching {
            gson.fromJson<List<ActivityLogEntry>>(json, object : TypeToken<List<ActivityLogEntry>>() {}.type)
        }.getOrNull().orEmpty()
    }

    fun log(type: String) {
        // With ten entries stored, logging an eleventh puts it first and drops the oldest.
        val updated = (listOf(ActivityLogEntry(type, System.currentTimeMillis())) + getAll()).take(10)
        prefs.edit().putString("entries", gson.toJson(updated)).apply()
    }
}

package com.garrabex.core.offline

import android.content.Context

/**
 * Per-content watch progress kept on the device (seconds), so the course screen and the players
 * show progress without the network: last position, duration, watched time, completion.
 */
class OfflineProgressStore(context: Context) {

    private val prefs = context.getSharedPreferences("offline_progress", Context.MODE_PRIVATE)

    /** Keeps the last position, and the furthest one reached as the watched seconds. */
    fun savePosition(lessonId: Int, positionSeconds: Int) {
        val watched = maxOf(getWatchedSeconds(lessonId), positionSeconds)
        prefs.edit().putInt("position_$lessonId", positionSeconds).putInt("watched_$lessonId", watched).apply()
    }

    fun getSavedPosition(lessonId: Int): Int = prefs.getInt("position_$lessonId", 0)

    /** The saved position, in seconds. */
    fun getSavedSeconds(lessonId: Int): Int = getSavedPosition(lessonId)

    fun saveDuration(lessonId: Int, durationSeconds: Int) {
        if (durationSeconds > 0) prefs.edit().putInt("duration_$lessonId", durationSeconds).apply()
    }

    fun getTotalSeconds(lessonId: Int): Int = prefs.getInt("duration_$lessonId", 0)

    fun getWatchedSeconds(lessonId: Int): Int = prefs.getInt("watched_$lessonId", 0)

    fun markCompleted(lessonId: Int) {
        prefs.edit().putBoolean("completed_$lessonId", true).apply()
    }

    fun isCompleted(lessonId: Int): Boolean = prefs.getBoolean("completed_$lessonId", false)

    fun clear() {
        prefs.edit().clear().apply()
    }
}

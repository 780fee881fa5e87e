package com.garrabex.core.offline

import android.content.Context

/**
 * Per-content watch progress kept on the device (seconds), so the course screen and the players
 * show progress without the network: last position, duration, watched time, completion.
 */
class OfflineProgressStore(context: Context) {

    private val prefs = context.getSharedPreferences("offline_progress", Context.MODE_PRIVATE)

    fun savePosition(lessonId: Int, positionSeconds: Int) {
        prefs.edit().putInt("position_$lessonId", positionSeconds).apply()
    }

    fun getSavedPosition(lessonId: Int): Int = prefs.getInt("position_$lessonId", 0)

    /** The saved position, in seconds. */
    fun getSavedSeconds(lessonId: Int): Int = getSavedPosition(lessonId)

    fun saveDuration(lessonId: Int, durationSeconds: Int) {
        if (durationSeconds > 0) prefs.edit().putInt("duration_$lessonId", durationSeconds).apply()
    }

    fun getTotalSeconds(lessonId: Int): Int = prefs.getInt("duration_$lessonId", 0)

    fun addWatchedSeconds(lessonId: Int, seconds: Double) {
        if (seconds <= 0) return
        val watched = prefs.getFloat("watched_$lessonId", 0f) + seconds.toFloat()
        prefs.edit().putFloat("watched_$lessonId", watched).apply()
    }

    fun getWatchedSeconds(lessonId: Int): Int = prefs.getFloat("watched_$lessonId", 0f).toInt()

    fun markCompleted(lessonId: Int) {
        prefs.edit().putBoolean("completed_$lessonId", true).apply()
    }

    fun isCompleted(lessonId: Int): Boolean = prefs.getBoolean("completed_$lessonId", false)

    fun clear() {
        prefs.edit().clear().apply()
    }
}

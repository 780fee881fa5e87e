/*
 * Keeps two integers per exam attempt, the current question position and the remaining seconds, in
 * one private preferences file with keys built from the attempt id. Getters return -1 when the id
 * is blank or nothing is stored. Setters ignore blank ids and negative values, and clearProgress
 * drops both keys together.
 */
package exam.ui

import android.content.Context

object ExamProgressStore {
    private const val PREF_NAME = "exam_progress"

    /**
     * Going through applicationContext means any Context passed in reaches the same preferences
     * file.
     */
    private fun preferences(context: Context) =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * The attempt id is the key suffix, so attempt "a1" is stored under "position_a1" and several
     * attempts share the file without clashing.
     */
    private fun positionKey(attemptId: String) = "position_$attemptId"
    private fun remainingKey(attemptId: String) = "remaining_$attemptId"

    fun savePosition(context: Context, attemptId: String, position: Int) {
        // A rejected call returns silently and leaves any earlier stored position in place.
        if (attemptId.isBlank() || position < 0) return
        preferences(context).edit().putInt(positionKey(attemptId), position).apply()
    }

    fun getPosition(context: Context, attemptId: String): Int {
        // -1 means both "blank id" and "never saved", and valid positions are always 0 or more.
        if (attemptId.isBlank()) return -1
        return preferences(context).getInt(positionKey(attemptId), -1)
    }

    fun saveRemaining(context: Context, attemptId: String, remainingSeconds: Int) {
        // Zero seconds is stored; only negative values are dropped.
        if (attemptId.isBlank() || remainingSeconds < 0) return
        preferences(context).edit().putInt(remainingKey(attemptId), remainingSeconds).apply()
    }

    fun getRemaining(context: Context, attemptId: String): Int {
        if (attemptId.isBlank()) return -1
        return preferences(context).getInt(remainingKey(attemptId), -1)
    }

    fun clearProgress(context: Context, attemptId: String) {
        if (attemptId.isBlank()) return
        // Both removals go through one editor, so they are applied together.
        preferences(context).edit()
            .remove(positionKey(attemptId))
            .remove(remainingKey(attemptId))
            .apply()
    }
}

package app.courses.ui

import android.content.Context

object OpenCountStore {
    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences("content_opens", Context.MODE_PRIVATE)

    /**
     * Each content id gets its own key in the "content_opens" file, and a missing key reads as 0.
     */
    private fun prefsKey(contentId: Int) = "content_$contentId"

    fun getOpenCount(context: Context, contentId: Int): Int =
        prefs(context).getInt(prefsKey(contentId), 0)

    fun incrementOpenCount(context: Context, contentId: Int) {
        // This reads and then writes. apply() updates the in-memory value at once, so the next
        // read sees the new count before it reaches disk.
        val current = getOpenCount(context, contentId)
        prefs(context).edit().putInt(prefsKey(contentId), current + 1).apply()
    }

    /**
     * Stores the given open count when it is positive and higher than the
     * locally stored count.
     */
    fun setOpenCountIfHigher(context: Context, contentId: Int, cloudCount: Int) {
        if (cloudCount > 0 && cloudCount > getOpenCount(context, contentId)) {
            prefs(context).edit().putInt(prefsKey(contentId), cloudCount).apply()
        }
    }

    /** Clears all local open counts. */
    fun clearAll(context: Context) {
        prefs(context).edit().clear().apply()
    }
}

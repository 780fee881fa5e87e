// Stands in for a missing part of the meeting SDK: remembers the home screen's selected tab for the next start.
package us.zoom.proguard

import android.app.Activity
import android.content.Context

object TabSelectionHelper {
    private const val PREFS = "zm_navigation_tabs"

    fun applySelection(activity: Activity?, uniqueId: String) {
        activity?.intent?.putExtra("selected_tab", uniqueId)
    }

    fun recordSelection(activity: Activity?, uniqueId: String) {
        activity?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString("last_tab", uniqueId)?.apply()
    }

}

// Stands in for a missing part of the meeting SDK: the status bar's measures.
package us.zoom.proguard

import android.content.Context

object StatusBarUtils {
    // The system's status bar height in pixels; 0 where the system names none.
    @JvmStatic fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

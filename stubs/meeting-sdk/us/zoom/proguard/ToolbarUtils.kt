// Stands in for a missing part of the meeting SDK: the meeting toolbar's state as the share-out screen reads it: shown,
// and its height, which the toolbar's layout keeps.
package us.zoom.proguard

import android.content.Context

object ToolbarUtils {
    var toolbarVisible = true
    var toolbarHeight = 0

    @JvmStatic fun isToolbarVisible(context: Context?): Boolean = toolbarVisible
    @JvmStatic fun getToolbarHeight(context: Context?): Int = toolbarHeight
}

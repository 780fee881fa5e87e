// Stands in for a missing part of the meeting SDK: the listener a context menu tells which row was tapped.
package us.zoom.proguard

import android.view.View

fun interface ContextMenuItemClickListener {
    fun onItemClick(view: View?, position: Int)
}

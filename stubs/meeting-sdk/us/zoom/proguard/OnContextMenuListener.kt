// Stands in for a missing part of the meeting SDK: the listener a context-menu sheet tells which row was tapped.
package us.zoom.proguard

import android.view.View

interface OnContextMenuListener {
    fun onContextMenuClick(view: View?, position: Int)
}

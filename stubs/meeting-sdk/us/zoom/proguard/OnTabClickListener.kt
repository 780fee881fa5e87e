// Stands in for a missing part of the meeting SDK: told which tab of a tab list was clicked.
package us.zoom.proguard

import android.view.View

fun interface OnTabClickListener {
    fun onTabClick(tabContainer: View, tabKey: String)
}

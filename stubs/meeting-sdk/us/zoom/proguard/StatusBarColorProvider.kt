// Stands in for a missing part of the meeting SDK: reads and sets the status bar colour under the navigation bar.
package us.zoom.proguard

interface StatusBarColorProvider {
    fun getStatusBarColor(): Int
    fun setStatusBarColor(color: Int)
}

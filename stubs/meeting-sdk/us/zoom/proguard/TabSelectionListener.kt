// Stands in for a missing part of the meeting SDK: hears the navigation bar's tab changes.
package us.zoom.proguard

interface TabSelectionListener {
    fun onSelected(uniqueId: String)
    fun onReSelect(uniqueId: String)
    fun onUnSelect(uniqueId: String)
}

// Stands in for a missing part of the meeting SDK: the navigation bar's search button.
package us.zoom.proguard

interface GlobalSearchHandler {
    fun onGlobalSearch(uniqueId: String)
    fun isGlobalSearchEnabled(): Boolean
}

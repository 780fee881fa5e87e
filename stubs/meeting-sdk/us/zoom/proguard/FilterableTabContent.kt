// Stands in for a missing part of the meeting SDK: a tab page that takes its container's filter, sort and scroll commands.
package us.zoom.proguard

interface FilterableTabContent : ScrollToTopListener {
    fun onFilterChanged(filter: FilterOption<*>?)

    fun onSortChanged(sort: SortOption<*>?)
}

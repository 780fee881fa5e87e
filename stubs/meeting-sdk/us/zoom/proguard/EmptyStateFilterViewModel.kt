// Stands in for a missing part of the meeting SDK: a filter view model that hides its bar while the list has nothing to filter.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class EmptyStateFilterViewModel<V> : FilterViewModel<V>() {
    private var inTopBar = false
    private var filterAvailable = true
    private var hasContent = true
    private val filterBarVisible = MutableLiveData(true)

    fun getFilterBarVisible(): LiveData<Boolean> = filterBarVisible

    fun setInTopBar(inTopBar: Boolean) { this.inTopBar = inTopBar; update() }
    fun setFilterAvailable(available: Boolean) { filterAvailable = available; update() }
    fun setHasContent(hasContent: Boolean) { this.hasContent = hasContent; update() }

    // A selected filter keeps the bar, so it can still be cleared on an empty result.
    private fun update() {
        filterBarVisible.value = !inTopBar && (hasSelectedFilter() || (filterAvailable && hasContent))
    }
}

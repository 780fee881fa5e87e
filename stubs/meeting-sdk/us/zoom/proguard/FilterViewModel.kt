// Stands in for a missing part of the meeting SDK: the view model of a list's filter and sort menu.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class FilterViewModel<V> : ViewModel() {
    protected val filterLiveData = MutableLiveData<FilterOption<V>?>(null)
    protected val sortLiveData = MutableLiveData<SortOption<V>?>(null)

    protected abstract val filters: List<FilterOption<V>>
    protected open val sorts: List<SortOption<V>> = emptyList()

    fun getFilterLiveData(): LiveData<FilterOption<V>?> = filterLiveData
    fun getSortLiveData(): LiveData<SortOption<V>?> = sortLiveData
    fun hasSelectedFilter(): Boolean = filterLiveData.value != null

    open fun clearSelectedFilter() {
        filterLiveData.value = null
    }

    // Filters have ids 0 until their count, sorts follow them.
    fun getPrimaryMenuItems(): List<MenuItem2> = filters.mapIndexed { i, f ->
        MenuItem2(i, AppContextProvider.getString(f.getNameRes()) ?: "", f == filterLiveData.value)
    }

    fun getSecondaryMenuItems(): List<MenuItem2> = sorts.mapIndexed { i, s ->
        MenuItem2(filters.size + i, AppContextProvider.getString(s.getNameRes()) ?: "", s == sortLiveData.value)
    }

    fun getMenuItems(): List<MenuItem2> = getPrimaryMenuItems() + getSecondaryMenuItems()

    // Picking the selected filter again clears it.
    open fun onMenuItemSelected(item: MenuItem2) {
        val filter = filters.getOrNull(item.id)
        if (filter != null) {
            filterLiveData.value = if (filter == filterLiveData.value) null else filter
        } else {
            sorts.getOrNull(item.id - filters.size)?.let { sortLiveData.value = it }
        }
    }

    fun selectMenuItem(item: MenuItem2) = onMenuItemSelected(item)
}

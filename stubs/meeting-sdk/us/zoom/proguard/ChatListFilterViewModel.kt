// Stands in for a missing part of the meeting SDK: the filter menu of a chat list tab: its unread filter.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import us.zoom.videomeetings.R

open class ChatListFilterViewModel : EmptyStateFilterViewModel<ChatListItem>() {
    override val filters: List<FilterOption<ChatListItem>> = listOf(
        ChatListFilterOption(1, R.string.zm_mm_lbl_unread_chats_508223, R.string.zm_mm_lbl_no_unread_chats_508223) { it.unreadCount > 0 },
    )

    fun filterBarVisibility(): LiveData<Boolean>? = getFilterBarVisible()

    fun selectedFilter(): LiveData<FilterOption<ChatListItem>?> = getFilterLiveData()

    fun selectedSort(): LiveData<SortOption<ChatListItem>?> = getSortLiveData()

    // A filter the engine no longer offers is dropped.
    fun onFilterChanged(type: Int) {
        if (filterLiveData.value?.type == type) clearSelectedFilter()
    }

    fun refreshFilters() = setFilterAvailable(filters.isNotEmpty())

    fun refresh() = refreshFilters()
}

/*
 * Connects a filter view model to a list page: filter and sort changes from the model go to the
 * subclass hooks, and the filter bar is shown, hidden or wired to a menu as the page host decides.
 * bind needs the fragment's view to exist, since every observer uses viewLifecycleOwner. A model
 * that also tracks empty state is told whether the filter sits in the top bar, and it is made
 * unavailable while the list is empty and not loading.
 */
package us.zoom.feature.mmchat.uicomm.list.filter

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import kotlinx.coroutines.flow.combine

import us.zoom.libtools.utils.launchInViewScope
import us.zoom.proguard.EmptyStateFilterViewModel
import us.zoom.proguard.FilterItem
import us.zoom.proguard.FilterOption
import us.zoom.proguard.FilterViewModel
import us.zoom.proguard.ListContentHost
import us.zoom.proguard.SortOption

abstract class PageFilter<K, V : FilterItem<K>> {

    /**
     * Read only in initEmptySetting. A subclass that sets it false before bind skips the
     * empty-state availability tracking.
     */
    protected var enabled = true

    protected abstract fun onFilterChanged(filter: FilterOption<V>?)

    protected abstract fun onSortChanged(sort: SortOption<V>?)

    fun bind(
        fragment: Fragment,
        filterBar: MMListFilterBar?,
        vm: FilterViewModel<V>?,
        pageContext: ListContentHost,
    ) {
        // Model observers are registered before the bar checks, so onFilterChanged and
        // onSortChanged still fire when the bar is hidden or in the top bar.
        observeViewModel(fragment, vm)
        bindFilterBar(fragment, filterBar, vm, pageContext)
    }

    private fun bindFilterBar(
        fragment: Fragment,
        filterBar: MMListFilterBar?,
        vm: FilterViewModel<V>?,
        pageContext: ListContentHost
    ) {
        if (!pageContext.shouldShowFilterBar()) {
            filterBar?.isVisible = false
            return
        }
        val isInTopBar = pageContext.shouldShowTopBar()
        vm?.getFilterLiveData()?.observe(fragment.viewLifecycleOwner, Observer {
            // A null filter gives a null name, which setCheckedOption treats as clearing the chip.
            it?.getNameRes().run { filterBar?.setCheckedOption(this) }
        })
        (vm as? EmptyStateFilterViewModel<V>)?.run {
            getFilterBarVisible().observe(fragment.viewLifecycleOwner, Observer {
                filterBar?.isVisible = it
            })
            setInTopBar(isInTopBar)
            initEmptySetting(fragment, this, pageContext)
        }
        // In the top bar case the bar stays hidden and no click or cancel listeners are attached.
        if (isInTopBar) {
            filterBar?.isVisible = false
            return
        } else {
            filterBar?.isVisible = true
            filterBar?.run {
                btnFilter?.let { fb ->
                    fb.isCheckable = false
                    fb.setOnClickListener {
                        fb.isCheckable = true
                        fb.isChecked = true
                        // Items reach the menu as two groups, primary then secondary, or as null
                        // without a model.
                        pageContext.showMenuList(
                            fb,
                            vm?.run { listOf(getPrimaryMenuItems(), getSecondaryMenuItems()) },
                            {
                                vm?.onMenuItemSelected(it)
                            },
                            {
                                fb.isChecked = false
                                fb.isCheckable = false
                            }
                        )
                    }
                }
            }
            filterBar?.setCancelListener { vm?.clearSelectedFilter() }
        }
    }

    private fun observeViewModel(fragment: Fragment, vm: FilterViewModel<V>?) {
        vm?.run {
            getFilterLiveData().observe(fragment.viewLifecycleOwner, Observer {
                applyFilter(this@PageFilter, it)
            })
            getSortLiveData().observe(fragment.viewLifecycleOwner, Observer {
                applySort(this@PageFilter, it)
            })
        }
    }

    // Marks the filter unavailable while the list is empty and no longer loading.
    private fun initEmptySetting(
        fragment: Fragment,
        vm: EmptyStateFilterViewModel<V>,
        pageContext: ListContentHost
    ) {
        if (!enabled) return
        val empty = pageContext.emptyState ?: return
        val load = pageContext.loadState ?: return
        fragment.launchInViewScope {
            // combine emits once both flows have a value. For example, empty=true with
            // loading=false gives true, so setFilterAvailable(false) is called, while loading=true
            // keeps the filter available.
            empty.combine(load) { isEmpty, isLoading ->
                isEmpty && !isLoading
            }.collect { value ->
                vm.setFilterAvailable(!value)
            }
        }
    }

    companion object {
        private fun <K, V : FilterItem<K>> applyFilter(filter: PageFilter<K, V>, option: FilterOption<V>?) {
            filter.onFilterChanged(option)
        }

        private fun <K, V : FilterItem<K>> applySort(
            filter: PageFilter<K, V>, ui: SortOption<V>?
        ) {
            filter.onSortChanged(ui)
        }
    }
}

/*
 * Handles the search bar entering and leaving search mode. It sets the fragment's search flag,
 * notifies the optional search callback and applies or cancels the fragment's pending search. When
 * search is not in the top bar, entering hides the title, tabs and chip layout, and exiting shows
 * them again with a 200 ms fade-in.
 */
package us.zoom.android.navigation

import androidx.core.view.isVisible
import us.zoom.prism.searchbar.ZMPrismSearchBar
import us.zoom.proguard.LogTag
import us.zoom.proguard.NavigationUiState
import us.zoom.proguard.SearchCallback
import us.zoom.proguard.log
import us.zoom.videomeetings.databinding.NavigationParentFragmentBinding

internal class SearchModeListener(
    private val state: NavigationUiState,
    private val fragment: ZmNavigationParentFragment,
    private val binding: NavigationParentFragmentBinding,
    private val searchCallback: SearchCallback?
) : ZMPrismSearchBar.OnSearchModeChangeListener {
    
    override fun onEnterSearchMode() {
        LogTag.log("[SearchBar]onEnterSearchMode")
        // With top-bar search the title, tab bar and chips are left as they are.
        if (!state.searchConfig.isTopBarSearch()) {
            LogTag.log("[SearchBar]onEnterSearchMode: hide title&tab bar")
            
            // Hide title and tabs
            fragment.hideTitleAndTabs()
            
            // Apply hide actions to views
            binding.chipLayout.isVisible = false
            state.layoutBinding.navigationTabs.isVisible = false
        }
        // Set before the callback and the pending search run, so both already see search mode on.
        fragment.isSearchMode = true
        searchCallback?.onSearchBegin()
        fragment.getPendingSearch()?.let { fragment.applySearch(it) }
    }

    override fun onExitSearchMode() {
        LogTag.log("[SearchBar]onExitSearchMode")
        // Cleared first, so the cancel callback and the pending-search cancellation see search
        // mode off.
        fragment.isSearchMode = false
        if (!state.searchConfig.isTopBarSearch()) {           
            // Show title and tabs
            fragment.showTitleAndTabs()
            
            // Apply show actions to views
            binding.chipLayout.takeIf { it.chips.isNotEmpty() }?.let { layout ->
                layout.isVisible = true
                // Alpha goes to 0 before animating to 1, so the view fades in over 200 ms instead
                // of appearing at full opacity.
                layout.alpha = 0f
                layout.animate().alpha(1f).setDuration(200).start()
            }
            state.layoutBinding.navigationTabs.let { tabs ->
                tabs.isVisible =true
                tabs.alpha = 0f
                tabs.animate().alpha(1f).setDuration(200).start()
            }
        }
        searchCallback?.onSearchCancel()
        fragment.getPendingSearch()?.let { fragment.cancelSearch(it) }
    }
}

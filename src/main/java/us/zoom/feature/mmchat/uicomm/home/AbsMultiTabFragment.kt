/*
 * Hosts each tab of a multi-mode home screen as a child fragment in a ViewPager2 whose swiping is
 * disabled, so pages change only through chip selection in onSelectTab. The pager adapter creates
 * the fragments through createTabFragment and keeps weak references to them by tab id. Back
 * presses, lifecycle state, scroll-to-top, and filter and sort changes are forwarded to the
 * fragment on the current page when it implements the matching interface. The pager is set up when
 * the content is inflated and released in onDestroyView.
 */
package us.zoom.feature.mmchat.uicomm.home

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference
import us.zoom.proguard.FilterItem
import us.zoom.proguard.FilterOption
import us.zoom.proguard.FilterableTabContent
import us.zoom.proguard.SortOption
import us.zoom.proguard.TabInfo
import us.zoom.videomeetings.R

abstract class AbsMultiTabFragment<K, V : FilterItem<K>> : AbsMultiModeFragment<K, V>(), TabBackEventListener {

    private var viewPager: ViewPager2? = null

    @get:LayoutRes
    override val contentLayout = R.layout.layout_zm_multi_tab_view_pager

    /**
     * The number of pages kept alive on each side of the current one; with the default of 1, the
     * neighbours of the visible tab stay created.
     */
    protected open val offscreenLimit = 1

    protected open val tabAdapter by lazy { TabPagerAdapter(this) }

    protected abstract fun createTabFragment(tab: TabInfo): Fragment?

    override val currentState: TabLifecycle.State
        get() = onBackEventListener.currentState

    // Forwards back handling and state to the fragment of the selected tab.
    override val onBackEventListener: TabBackEventListener = object : TabBackEventListener {
        // Reports the event as not consumed when the current page is missing or does not implement
        // TabBackEventListener.
        override fun onBack(): Boolean {
            return (currentFragment() as? TabBackEventListener)?.onBack() == true
        }

        // A page that cannot report a state counts as DESTROYED, so a TabBackEventDispatcher that
        // holds this fragment skips it.
        override val currentState: TabLifecycle.State
            get() = (currentFragment() as? TabBackEventListener)?.currentState ?: TabLifecycle.State.DESTROYED

    }

    protected fun currentTab(): TabInfo? {
        // Null before the pager is set up or when the index is outside getTabList().
        return viewPager?.currentItem?.let { getTabList().getOrNull(it) }
    }

    private fun currentFragment(): Fragment? {
        return viewPager?.currentItem?.let { tabAdapter.getFragmentAt(it) }
    }

    override fun onBack(): Boolean = onBackEventListener.onBack()

    override fun notifyScrollToTheTop() {
        (currentFragment() as? FilterableTabContent)?.notifyScrollToTheTop()
    }

    override fun onDestroyView() {
        viewPager?.adapter = null
        viewPager = null
        super.onDestroyView()
    }

    override fun onInflateContent(view: View) {
        // If the fragment is no longer attached, viewPager stays null and every forwarding method
        // does nothing.
        if (!isAdded || isDetached) return
        viewPager = view.findViewById<ViewPager2>(R.id.viewPager)?.apply {
            adapter = tabAdapter
            offscreenPageLimit = offscreenLimit
        }
        // With swiping off, the pager moves only when a chip is selected.
        viewPager?.isUserInputEnabled = false

    }

    override fun onSelectTab(id: Int) {
        // An unknown id leaves the page unchanged; the pruning afterwards still drops cache
        // entries whose fragments were collected.
        val index = getTabList().indexOfFirst { it.id == id }
        if (index >= 0) {
            viewPager?.setCurrentItem(index, false)
        }

        tabAdapter.pruneClearedFragments()
    }

    override fun onSelectedFilter(filter: FilterOption<V>) {
        (currentFragment() as? FilterableTabContent)?.onFilterChanged(filter)
    }

    override fun onSelectedSort(sort: SortOption<V>) {
        (currentFragment() as? FilterableTabContent)?.onSortChanged(sort)
    }

    inner class TabPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        // Created tab fragments by tab id, held weakly.
        private val cachedFragments = mutableMapOf<Int, WeakReference<Fragment>>()

        override fun getItemCount(): Int = getTabList().size

        /**
         * Throws when the subclass returns null for a tab, because a FragmentStateAdapter must
         * return a fragment for every position.
         */
        override fun createFragment(position: Int): Fragment {
            val tab = getTabList()[position]
            val fragment =
                createTabFragment(tab) ?: throw IllegalArgumentException("can not create tab for: ${getString(tab.titleRes) }")
            cachedFragments[tab.id] = WeakReference(fragment)
            return fragment
        }

        /**
         * Returns null for an index outside the tab list. The "f" plus item id tag is the one
         * FragmentStateAdapter gives the fragments it adds.
         */
        fun getFragmentAt(index: Int): Fragment? {
            val tab = getTabList().getOrNull(index) ?: return null
            // Falls back to the pager's tag lookup when the fragment was restored rather than created here.
            return cachedFragments[tab.id]?.get()
                ?: this@AbsMultiTabFragment.childFragmentManager.findFragmentByTag("f${getItemId(index)}")
        }

        fun pruneClearedFragments() {
            cachedFragments.entries
                .removeAll { (_, weakRef) -> weakRef.get() == null }
        }

    }

}

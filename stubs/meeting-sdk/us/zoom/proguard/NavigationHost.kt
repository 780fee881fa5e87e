// Stands in for a missing part of the meeting SDK: the navigation host (tab bar, page fragments, user settings, custom bottom items, the cross banner).
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import us.zoom.android.navigation.NavigationCallbacks
import us.zoom.android.navigation.NavigationPage
import us.zoom.android.navigation.NavigationUserManager
import us.zoom.android.navigation.ZmNavigationInternalViewModel
import us.zoom.android.navigation.ZmNavigationPage
import us.zoom.android.navigation.ZmNavigationParentFragment
import us.zoom.android.navigation.ZmNavigationSupervisor
import us.zoom.android.navigation.ZmNavigationTab
import us.zoom.android.navigation.ZmNavigationTopBar
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.NavigationContainerBinding

class NavigationHost(
    private val activity: FragmentActivity,
    private val supervisor: ZmNavigationSupervisor,
    private val binding: NavigationContainerBinding,
    configure: NavigationHost.() -> Unit
) {
    class TabBarStyle(var topMargin: Int = 0)

    private class CustomItem(val layoutRes: Int, val shouldShow: () -> Boolean, val clickListener: View.OnClickListener)

    val tabBarStyle = TabBarStyle()
    val callbacks = NavigationCallbacks()

    private val tabs = TabsController()
    private val pages = PagesController()
    private val users = NavigationUserManager(activity)
    private val customItems = CustomItemsController()

    init {
        ZmNavigationInternalViewModel.getInstance().attach(this)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                ZmNavigationInternalViewModel.getInstance().detach(this@NavigationHost)
            }
        })
        configure()
    }

    fun activity(): FragmentActivity = activity
    fun supervisor(): ZmNavigationSupervisor = supervisor
    fun binding(): NavigationContainerBinding = binding
    fun tabsController(): TabsController = tabs
    fun pagesController(): PagesController = pages
    fun userManager(): NavigationUserManager = users
    fun customItemsController(): CustomItemsController = customItems
    fun lifecycleOwner(): LifecycleOwner = activity

    /** Runs the block once the owner is created; never after it is destroyed. */
    fun runOnLifecycle(owner: LifecycleOwner, block: () -> Unit) {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            block()
        } else if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    lifecycle.removeObserver(this)
                    block()
                }
            })
        }
    }

    /** The tabs shown in the tab bar, in order, and which one is checked. */
    inner class TabsController {
        private val added = mutableListOf<ZmNavigationTab>()
        private var moreTab: ZmNavigationTab? = null

        fun isTabBarEnabled(): Boolean = binding.navigationTabs.isVisible

        /** Admin-ordered navigation is not turned on here. */
        fun isNavigationEnabled(): Boolean = false

        fun isTabAdded(tab: ZmNavigationTab): Boolean = tab in added

        fun addTab(tab: ZmNavigationTab): Boolean {
            if (tab in added) return false
            added.add(positionOf(tab), tab)
            refreshViews()
            return true
        }

        fun insertTab(tab: ZmNavigationTab, position: Int) {
            if (tab in added) return
            added.add(position.coerceIn(0, added.size), tab)
            refreshViews()
        }

        fun removeTab(tab: ZmNavigationTab): Boolean {
            if (!added.remove(tab)) return false
            tab.isChecked = false
            refreshViews()
            return true
        }

        /** The tab's index, or the index it takes by the items' order when it is not added. */
        fun positionOf(tab: ZmNavigationTab): Int {
            val index = added.indexOf(tab)
            if (index >= 0) return index
            val order = supervisor.allItems().map { it.uniqueId() }
            val rank = order.indexOf(tab.item.uniqueId())
            return added.count { order.indexOf(it.item.uniqueId()) in 0 until rank }
        }

        fun selectTab(tab: ZmNavigationTab) {
            if (tab !in added && tab != moreTab) return
            val previous = checkedTab()
            (added + listOfNotNull(moreTab)).forEach { it.isChecked = it == tab }
            users.setLastCheckedItemId(tab.item.uniqueId())
            pages.showPage(tab.item.page())
            refreshViews()
            callbacks.selectionListener?.let { listener ->
                if (previous == tab) return@let listener.onReSelect(tab.item.uniqueId())
                previous?.let { listener.onUnSelect(it.item.uniqueId()) }
                listener.onSelected(tab.item.uniqueId())
            }
        }

        fun selectIndex(index: Int) {
            added.getOrNull(index)?.let { selectTab(it) }
        }

        fun selectItem(uniqueId: String): Boolean {
            val tab = added.find { it.item.uniqueId() == uniqueId } ?: return false
            selectTab(tab)
            return true
        }

        fun checkedTab(): ZmNavigationTab? = (added + listOfNotNull(moreTab)).find { it.isChecked }

        /** Puts the tabs in the order of the list; tabs it does not name go last. */
        fun reorder(sortDataList: List<NavigationSortData>, hiddenIds: List<String>) {
            val order = sortDataList.map { it.uniqueId }
            added.removeAll { it.item.uniqueId() in hiddenIds }
            added.sortBy { order.indexOf(it.item.uniqueId()).let { i -> if (i < 0) Int.MAX_VALUE else i } }
            refreshViews()
        }

        fun setMoreTab(tab: ZmNavigationTab) {
            moreTab = tab
            refreshViews()
        }

        fun saveState(outState: Bundle) {
            outState.putString(KEY_CHECKED, checkedTab()?.item?.uniqueId())
        }

        fun restoreState(savedInstanceState: Bundle) {
            savedInstanceState.getString(KEY_CHECKED)?.let { selectItem(it) }
        }

        fun refreshViews() {
            val container = binding.navigationTabs.realContainer
            container.removeAllViews()
            (added + listOfNotNull(moreTab)).forEach { tab ->
                val view = TextView(activity).apply {
                    text = tab.item.config().title().takeIf { it != 0 }?.let { activity.getString(it) }
                    if (tab.icon != 0) setCompoundDrawablesWithIntrinsicBounds(0, tab.icon, 0, 0)
                    isSelected = tab.isChecked
                    setOnClickListener { selectTab(tab) }
                    if (tab == moreTab) setOnLongClickListener { customItems.onReorderTabsClicked(); true }
                }
                container.addView(view, android.widget.LinearLayout.LayoutParams(0, -2, 1f))
            }
            customItems.render(container)
        }
    }

    /** The page fragments, one per item, and the order they were shown in (the last one is in view). */
    inner class PagesController {
        private val pages = LinkedHashMap<String, ZmNavigationPage>()
        private val shown = ArrayDeque<String>()
        private var statusBarColor: Int? = null

        fun setup() {
            callbacks.backListener = NavigationCallbacks.BackListener { pageId -> navigateBack(pageId) }
            // The status bar's colour at the start is the one each page shows under.
            statusBarColor = callbacks.statusBarColorProvider?.getStatusBarColor()
        }

        fun findPage(pageId: String): NavigationPage? = pages[pageId]

        fun addPage(page: ZmNavigationPage) {
            pages[page.pageInfo.pageId] = page
            // The first page added comes into view when nothing was checked before.
            if (shown.isEmpty() && tabs.checkedTab() == null) {
                tabs.selectTab(page.item().tab())
            }
        }

        fun removePage(page: ZmNavigationPage) {
            val id = page.pageInfo.pageId
            pages.remove(id)
            shown.remove(id)
            fragmentOf(id)?.let { activity.supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        }

        fun detachPage(page: ZmNavigationPage) {
            fragmentOf(page.pageInfo.pageId)?.let {
                activity.supportFragmentManager.beginTransaction().detach(it).commitNowAllowingStateLoss()
            }
        }

        fun restorePage(page: ZmNavigationPage) {
            pages[page.pageInfo.pageId] = page
            val fragment = fragmentOf(page.pageInfo.pageId) ?: return
            activity.supportFragmentManager.beginTransaction().attach(fragment).commitNowAllowingStateLoss()
        }

        fun showPage(page: ZmNavigationPage) {
            val id = page.pageInfo.pageId
            pages[id] = page
            shown.remove(id)
            shown.addLast(id)
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            manager.fragments.filterIsInstance<ZmNavigationParentFragment>()
                .filter { it.tag != id }.forEach { transaction.hide(it) }
            val fragment = fragmentOf(id)
            if (fragment == null) {
                transaction.add(binding.navigationPages.id, ZmNavigationParentFragment.newInstance(id), id)
            } else {
                transaction.show(fragment)
            }
            transaction.commitNowAllowingStateLoss()
            (page.pageInfo.topBar as? ZmNavigationTopBar)?.setNavigateBackEnabled(canNavigateBack(id))
            statusBarColor?.let { callbacks.statusBarColorProvider?.setStatusBarColor(it) }
            // A screen reader hears the title of the page that comes into view.
            val title = page.item().config().title()
            callbacks.accessibility?.takeIf { title != 0 && it.isAccessibilityEnabled() }
                ?.announce(page.pageInfo.topBar, activity.getString(title), true)
        }

        /** A page can go back while an earlier shown page is still there. */
        fun canNavigateBack(pageId: String): Boolean = shown.size > 1 && shown.last() == pageId

        fun navigateBack(pageId: String) {
            shown.remove(pageId)
            val previous = shown.lastOrNull()?.let { pages[it] } ?: return
            tabs.selectTab(previous.item().tab())
        }

        private fun fragmentOf(pageId: String) = activity.supportFragmentManager.findFragmentByTag(pageId)
    }

    /** Items of the tab bar that are not pages: a layout, when to show it and what a click does. */
    inner class CustomItemsController {
        private val items = mutableListOf<CustomItem>()
        private var reorderTabsClicked: () -> Unit = {}

        fun setOnReorderTabsClicked(reorderTabsClicked: () -> Unit) {
            this.reorderTabsClicked = reorderTabsClicked
        }

        fun onReorderTabsClicked() = reorderTabsClicked()

        fun addCustomItem(layoutRes: Int, shouldShow: () -> Boolean, clickListener: View.OnClickListener) {
            items.add(CustomItem(layoutRes, shouldShow, clickListener))
            tabs.refreshViews()
        }

        fun render(container: android.view.ViewGroup) {
            items.filter { it.shouldShow() }.forEach { item ->
                LayoutInflater.from(activity).inflate(item.layoutRes, container, false).apply {
                    setOnClickListener(item.clickListener)
                    container.addView(this)
                }
            }
        }
    }

    /** Shows the cross banner over the pages, with its text and its switch button; null hides it. */
    fun showCrossBanner(config: BannerConfig?) {
        val root = binding.root
        root.findViewById<View>(R.id.navigation_cross_banner).isVisible = config != null
        if (config == null) return
        root.findViewById<TextView>(R.id.navigation_cross_banner_text).apply {
            text = activity.getString(R.string.zm_cross_banner_text_hE, config.transferCount, config.lobbyCount)
            setOnClickListener { config.onBannerViewClick(it) }
        }
        root.findViewById<View>(R.id.navigation_cross_banner_action).setOnClickListener { config.onCrossBannerClick(it) }
    }

    companion object {
        private const val KEY_CHECKED = "navigation_checked_item"
    }
}

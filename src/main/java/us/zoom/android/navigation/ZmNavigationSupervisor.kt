/*
 * Coordinates a bottom navigation host over the activity's navigation container view. It keeps
 * every registered NavigationItem in a set sorted by NavigationItemComparator, and copies each
 * addition, removal and reorder into the tabs and pages controllers of the NavigationHost it
 * builds. Construction binds the view model, starts coroutine collectors on window layout info to
 * track foldable support and main or cover screen, and registers a lifecycle observer. That
 * observer refreshes all tabs on resume at most once every 30 seconds. Item priorities, home tab
 * counts and grouping flags go to the host's user manager before the tabs controller reorders.
 * Filters and the pinned-item check decide whether an enabled item's tab is shown, and unpinned
 * tabs under enabled navigation are put off into the adminOrderConfigured callback chain.
 */
package us.zoom.android.navigation

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import java.util.Collections
import java.util.HashSet
import java.util.TreeSet
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import unnamed.ConfigChangeTracker
import us.zoom.prism.badge.NotifierBadgeStyle
import us.zoom.proguard.INavigationItem
import us.zoom.proguard.INavigationSupervisor
import us.zoom.proguard.INavigationTabData
import us.zoom.proguard.NavigationDeviceState
import us.zoom.proguard.NavigationHost
import us.zoom.proguard.NavigationItem
import us.zoom.proguard.NavigationItemComparator
import us.zoom.proguard.NavigationItemFilter
import us.zoom.proguard.NavigationLog
import us.zoom.proguard.NavigationScope
import us.zoom.proguard.NavigationSortData
import us.zoom.proguard.NavigationSortDataFactory
import us.zoom.proguard.initNavigation
import us.zoom.proguard.isPinnedItem
import us.zoom.proguard.logD
import us.zoom.proguard.logI
import us.zoom.proguard.logW
import us.zoom.proguard.navigationInternalViewModel
import us.zoom.proguard.navigationViewModel
import us.zoom.proguard.workWithNavigation
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.NavigationContainerBinding

class ZmNavigationSupervisor(
    private val activity: FragmentActivity,
    configure: NavigationHost.() -> Unit
) : INavigationSupervisor {
    companion object {
        /**
         * Minimum gap between forced refreshes of all tabs in onResumeRefresh: 30 * 1000 is 30000
         * ms, an Int compared with Long millisecond differences.
         */
        private const val REFRESH_INTERVAL_MS = 30 * 1000 // 30s refresh
    }

    /**
     * Replaced through setResetAdminOrderCallback; the default does nothing.
     */
    var resetAdminOrder: () -> Unit = { }

    /**
     * addItemTab wraps this callback with deferred tab inserts, and each wrap calls the previously
     * stored callback first. A later setAdminOrderConfiguredCallback replaces the whole chain,
     * deferred inserts included. The default returns false.
     */
    var adminOrderConfigured: () -> Any = { false }

    /**
     * Filters used by addItemTab and addFilter; a HashSet, so adding an equal filter twice keeps
     * one entry.
     */
    private val filters = HashSet<NavigationItemFilter>()

    /**
     * Registered items in comparator order. The TreeSet treats comparator-equal items as
     * duplicates, so add returns false for them.
     */
    private val items: TreeSet<NavigationItem> = TreeSet(NavigationItemComparator())

    /**
     * Built eagerly, so the activity must already hold a view with id navigation_container when
     * this supervisor is constructed.
     */
    private val navigationController: NavigationHost = NavigationHost(
        activity,
        this,
        NavigationContainerBinding.bind(activity.findViewById(R.id.navigation_container)),
        configure
    )

    private val viewModel: NavigationViewModel by navigationViewModel(activity)

    private val internalViewModel: ZmNavigationInternalViewModel by navigationInternalViewModel()

    // 上次强制刷新所有tab的时间
    private var lastForceRefreshTime: Long = -1

    /**
     * Registered in init. It removes itself on destroy so the activity lifecycle keeps no
     * reference to it afterwards, and it runs the throttled refresh on every resume.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            activity().lifecycle.removeObserver(this)
        }

        override fun onResume(owner: LifecycleOwner) {
            onResumeRefresh()
        }
    }

    /**
     * Assigned only inside the workWithNavigation block in init, from the configuration at
     * construction. onConfigurationChanged reads it only when the device state is foldable.
     */
    private lateinit var configDetector: ConfigChangeTracker

    init {
        // The view model is bound to the host before any navigation scope work below runs.
        viewModel.bind(navigationController)
        initNavigation(activity.applicationContext)
        workWithNavigation("ZmNavigationSupervisor.init") {
            with(activity) {
                configDetector = ConfigChangeTracker(resources.configuration)
                lifecycle.addObserver(lifecycleObserver)
                val userManager = host().userManager()
                // The starting foldable flag comes from the user manager, and the first collector
                // below only ever sets it to true.
                deviceState().setFoldable(userManager.isFoldableEnabled())
                val windowInfoTraker = WindowInfoTracker.getOrCreate(this)
                // Collects for the activity's lifecycle scope. Any FoldingFeature in an emission
                // marks the device foldable and notifies the user manager, and this can happen
                // again on every such emission.
                lifecycleScope.launch {
                    windowInfoTraker.windowLayoutInfo(this@with).collect { info ->
                        NavigationLog.logI("windowInfo: ${info.displayFeatures}")
                        if (info.displayFeatures.filterIsInstance<FoldingFeature>().any()) {
                            deviceState().setFoldable(true)
                            userManager.onFoldableDetected()
                        }
                    }
                }
                lifecycleScope.launch {
                    // Runs only while resumed and restarts on each resume. takeWhile ends
                    // collection once foldable support is off, until the next resume starts it
                    // again.
                    repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        // Screen is 1 when any display feature is reported and 2 otherwise, so an
                        // empty feature list counts as the cover screen.
                        WindowInfoTracker.getOrCreate(this@with).windowLayoutInfo(this@with)
                            .takeWhile { userManager.isFoldableEnabled() }
                            .collect { info ->
                                // 1: 主屏，2: 外屏
                                val screen = if (info.displayFeatures.isNotEmpty()) 1 else 2
                                NavigationLog.logI("[foldable] displayFeatures changed: ${info.displayFeatures}")
                                // isScreenChanged is checked before setScreen so the log fires
                                // only on a switch, while setScreen runs on every emission.
                                if (deviceState().isScreenChanged(screen)) {
                                    NavigationLog.logI("[foldable] enter the ${if (screen == 1) "main" else "cover"} screen")
                                }
                                deviceState().setScreen(screen)
                            }
                    }
                }
            }
        }
        // Pages setup is the last step of construction, after the view model is bound to the host.
        navigationController.pagesController().setup()
    }

    override fun host(): NavigationHost {
        return navigationController
    }

    fun setAdminOrderConfiguredCallback(adminOrderConfigured: () -> Any) {
        this.adminOrderConfigured = adminOrderConfigured
    }

    fun setResetAdminOrderCallback(resetAdminOrder: () -> Unit) {
        this.resetAdminOrder = resetAdminOrder
    }

    fun setReorderTabsClicked(reorderTabsClicked: () -> Unit) {
        navigationController.customItemsController().setOnReorderTabsClicked(reorderTabsClicked)
    }

    fun activity(): FragmentActivity = activity

    /**
     * Read-only view over the live set, so it shows later changes, in comparator order.
     */
    fun allItems(): Set<NavigationItem> = Collections.unmodifiableSet(items)

    // 当前可见项
    fun visibleItemCount(): Int = items.filter { it.isEnabledNow() }.count()
    /**
     * The index counts only items enabled now, in comparator order. Each call filters the whole
     * set again, and an index at or above visibleItemCount throws IndexOutOfBoundsException.
     */
    fun getVisibleItem(index: Int): INavigationItem = items.filter { it.isEnabledNow() }[index]

    fun isTabBarEnabled(): Boolean = navigationController.tabsController().isTabBarEnabled()

    /**
     * Sets four home tabs, gives every item priority 0 in current comparator order, reorders and
     * notifies. The result comes from selectItem, or is null when there is neither a last checked
     * id nor any item.
     */
    fun resetDefaultOrder(): Boolean? = workWithNavigation("resetDefaultOrder") {
        internalViewModel().setHomeTabCount(4)
        userManager().setHomeTabCount(4)
        val list = items.map {
            NavigationSortDataFactory.create(it).also { item ->
                item.priority = 0
            }
        }
        reorderItems(list)
        notifyOrderChanged()

        // 选中上次选中的项，没有则选中第一项
        (userManager().lastCheckedItemId() ?: list.firstOrNull()?.uniqueId)?.let {
            tabs().selectItem(it)
        }
    }

    private fun isNavigationEnabled(): Boolean {
        return navigationController.tabsController().isNavigationEnabled()
    }

    private fun deviceState(): NavigationDeviceState = internalViewModel.deviceState()

    /**
     * The time is stamped before refreshing, so the throttle in onResumeRefresh measures from the
     * start of this refresh.
     */
    private fun refreshAllTabs() {
        NavigationLog.logD("force refresh all tabs status")
        lastForceRefreshTime = System.currentTimeMillis()
        items.forEach {
            it.refresh()
        }
    }

    /**
     * Iterates a copy because refreshItem removes from and re-adds to the same TreeSet, which
     * would make a live iterator throw ConcurrentModificationException.
     */
    fun refreshItems() {
        items.toList().forEach {
            refreshItem(it)
        }
    }

    /**
     * A TreeSet never moves an element in place, so remove and re-add place the item by its
     * current sort keys. The tab and page are detached only if the item was present, and restored
     * only if add succeeds.
     */
    fun refreshItem(item: NavigationItem) {
        if (items.remove(item)) {
            navigationController.tabsController().removeTab(item.tab() as ZmNavigationTab)
            navigationController.pagesController().detachPage(item.page() as ZmNavigationPage)
        }

        if (items.add(item)) {
            navigationController.tabsController().addTab(item.tab() as ZmNavigationTab)
            navigationController.pagesController().restorePage(item.page() as ZmNavigationPage)
        }
    }

    // 恢复时，已登录且距上一次刷新超过30s则刷新一下
    fun onResumeRefresh() {
        // Only when logged in. With lastForceRefreshTime at -1, the first resume always passes.
        // For example, a last refresh at 100000 ms and a resume at 125000 ms give 25000, which is
        // not over 30000, so nothing is refreshed.
        if (navigationController.userManager().isLoggedIn()) {
            NavigationLog.logD("try to force refresh all tabs status")
            if (System.currentTimeMillis() - lastForceRefreshTime > REFRESH_INTERVAL_MS) {
                refreshAllTabs()
            }
        }
    }

    /**
     * User manager state is written before tab state, and restoreState reads back in the same
     * order.
     */
    fun saveState(outState: Bundle) {
        navigationController.userManager().saveState(outState)
        navigationController.tabsController().saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        navigationController.userManager().restoreState(savedInstanceState)
        navigationController.tabsController().restoreState(savedInstanceState)
    }

    // 排序
    fun reorderItems(sortDataList: List<NavigationSortData>) {
        NavigationLog.logI("reorderItems: $sortDataList")
        // Priorities are stored only for registered items whose uniqueId appears in the list, and
        // the first match wins. List entries with no registered item still go to the tabs
        // controller, in the order the caller gave.
        items.forEach {
            sortDataList.find { v -> v.uniqueId == it.uniqueId() }?.let { item ->
                navigationController.userManager().setItemPriority(it.uniqueId(), item.priority)
            }
        }
        navigationController.tabsController().reorder(sortDataList, emptyList())
    }

    // 定制化能力
    // -- start

    // 指定的项按顺序排在最前，其余项保持原有顺序
    fun raiseItemsPriority(itemUniqueIds: List<String>) {
        NavigationLog.logI("raiseItemsPriority: ${itemUniqueIds.joinToString(separator = "|")}")
        // Home tab count equals the number of ids passed, ids that match no item included. For
        // example, three ids with one unknown still set the count to 3.
        val customizeCount = itemUniqueIds.size
        internalViewModel.setHomeTabCount(customizeCount)
        navigationController.userManager().setHomeTabCount(customizeCount)
        // 指定优先级的tab item
        val prioritySortItems = itemUniqueIds.mapNotNull { p ->
            return@mapNotNull items.find { it.uniqueId() == p }
        }.toMutableList()

        // 其他优先级的tab item，保持不变
        val otherSortItems = items.filter {
            !prioritySortItems.contains(it)
        }
        // Requested items come first in request order, then the rest in comparator order. An id
        // repeated in the request puts that item in the list twice, and reorderItems stores the
        // first, higher priority.
        prioritySortItems.addAll(otherSortItems)
        // Priorities count down from the maximum: with maximum M and items a, b, c in list order,
        // they get M, M-1 and M-2, so list order and priority order agree.
        var priority = NavigationSortStrategy.maxPriority()
        val sortList = prioritySortItems.map {
            NavigationSortDataFactory.create(it)
        }
        sortList.forEach {
            it.priority = priority--
        }
        NavigationLog.logI("raiseItemsPriority: ${sortList.joinToString(separator = "|")}")
        reorderItems(sortList)
    }

    /**
     * Apply arbitrary item priorities
     *
     * @param itemPriorities the priority map. The higher the priority value is, the higher the tab item is in the list
     */
    fun applyItemsPriority(itemPriorities: Map<String, Int>, homeTabCount: Int) {
        NavigationLog.logI("applyItemsPriority(itemPriorities): ${itemPriorities.entries.joinToString(separator = "|") { "${it.key}:${it.value}" }}")
        // applyPriorityOrder uses the navigation scope for the view model, user manager, tabs and
        // order notification; the Boolean it returns is not used here.
        workWithNavigation("applyItemsPriority") {
            applyPriorityOrder(homeTabCount, this@ZmNavigationSupervisor, itemPriorities, this)
        }
    }

    /**
     * Items missing from the map get priority 1, and map ids with no item are ignored. The list is
     * then sorted in descending order. For example, map {a:5, c:0} over items a, b, c gives a(5),
     * b(1), c(0). sortedWith is stable, so equal priorities keep comparator order.
     */
    private fun applyPriorityOrder(
        tabcount: Int,
        supervisor: ZmNavigationSupervisor,
        map: Map<String, Int>,
        scope: NavigationScope,
    ): Boolean? {
        // Home tab count is written to both the internal view model and the user manager, as
        // resetDefaultOrder and raiseItemsPriority also do.
        scope.internalViewModel().setHomeTabCount(tabcount)
        scope.host().userManager().setHomeTabCount(tabcount)
        val list = supervisor.items.map {
            NavigationSortDataFactory.create(it).also { item ->
                item.priority = 1
            }
        }
        list.forEach {
            map[it.uniqueId]?.let { priority ->
                it.priority = priority
            }
        }
        val sortedList = list.sortedWith(PriorityComparator())
        supervisor.reorderItems(sortedList)
        // The order change is announced only after priorities are stored and the tabs reordered.
        scope.notifyOrderChanged()

        // 选中上次选中的项，没有则选中第一项
        return (scope.userManager().lastCheckedItemId() ?: sortedList.firstOrNull()?.uniqueId)?.let {
            scope.tabs().selectItem(it)
        }
    }
    //-- end

    fun addFilter(filter: NavigationItemFilter) {
        filters.add(filter)

        // The filter is stored even when inactive, and it is applied now only to items enabled at
        // this moment. An inactive filter removes nothing here, but it blocks later addItemTab
        // calls once it reports active.
        items.filter { it.isEnabledNow() }.forEach {
            if (filter.isActive() && !filter.allowedNames().contains(it.name)) {
                removeItemTab(it)
            }
        }
    }

    private fun removeItemTab(item: NavigationItem) {
        // The page is removed only when the tabs controller reports the tab was actually removed,
        // so an absent tab leaves everything as it was.
        if (navigationController.tabsController().removeTab(item.tab() as ZmNavigationTab)) {
            navigationController.pagesController().removePage(item.page() as ZmNavigationPage)
            NavigationLog.logI("remove ${item.uniqueId()} tab successfully")
        }
    }

    fun handleItemEnableStatusChanged(item: NavigationItem, newValue: Boolean) {
        // Equal means the tab already matches the wanted state. Enabling still goes through
        // addItemTab, where filters or deferral may keep the tab out.
        if (navigationController.tabsController().isTabAdded(item.tab() as ZmNavigationTab) == newValue) {
            NavigationLog.logD("handleItemEnableStatusChanged: item(${item.uniqueId()}) status is not changed.")
            return
        }

        if (newValue) {
            addItemTab(item)
        } else {
            removeItemTab(item)
        }
    }

    private fun addItemInternal(item: NavigationItem) {
        // An item whose uniqueId already exists returns before setAdded. An item the TreeSet
        // rejects as comparator-equal is only logged, and it is still marked added.
        if (items.any { it.uniqueId() == item.uniqueId() }) {
            NavigationLog.logW("add navigation item: $item is already exists")
            return
        }
        if (items.add(item)) {
            if (item.isEnabledNow()) {
                addItemTab(item)
                val position = navigationController.tabsController().positionOf(item.tab())
                NavigationLog.logI("add navigation item: $position -> $item")
            } else {
                NavigationLog.logI("add navigation item: $item is not enabled")
            }
        } else {
            NavigationLog.logW("add navigation item: $item is already exists")
        }

        item.setAdded(true)
    }

    private fun addItemTab(item: NavigationItem) {
        // Every active filter must list the item's name, so one active filter without it blocks
        // the tab. When no filter is active, the item passes.
        val activeFilters = filters.filter { it.isActive() }
        if (activeFilters.any { !it.allowedNames().contains(item.name) }) {
            NavigationLog.logI("add navigation item: $item is not allow by filters ${filters.filter { it.isActive() }}")
            return
        }
        // While navigation is enabled, unpinned tabs are not added here. Adding is handed to the
        // adminOrderConfigured callback, which first runs the callback stored before it.
        if (isNavigationEnabled() && !isPinnedItem(item)) {
            // Captures the current callback so the chain grows. After deferring items x and then
            // y, invoking adminOrderConfigured runs the default, then x's insert, then y's.
            val previous = adminOrderConfigured
            setAdminOrderConfiguredCallback {
                previous()
                addItemTabDeferred(item)
            }
            return
        }
        if (navigationController.tabsController().addTab(item.tab() as ZmNavigationTab)) {
            NavigationLog.logI("add ${item.uniqueId()} ${item.config().title()} tab successfully")
            navigationController.pagesController().addPage(item.page() as ZmNavigationPage)
        }
        // Selects the tab when it matches the last checked id, even if addTab returned false.
        val lastCheckedId = navigationController.userManager().lastCheckedItemId()
        if (lastCheckedId != null && item.uniqueId() == lastCheckedId) {
            NavigationLog.logI("Last checked item is $lastCheckedId")
            navigationController.tabsController().selectTab(item.tab())
        }
    }

    private fun addItemTabDeferred(item: NavigationItem) {
        // The conditions are checked again when the callback runs, so nothing is inserted if
        // navigation was turned off or the item became pinned in the meantime. Filters are not
        // checked again at this point.
        if (isNavigationEnabled() && !isPinnedItem(item)) {
            val tab = item.tab() as ZmNavigationTab
            val position = navigationController.tabsController().positionOf(tab)
            navigationController.tabsController().insertTab(tab, position)
            navigationController.pagesController().addPage(item.page() as ZmNavigationPage)
            NavigationLog.logI("add ${item.uniqueId()}(new) ${item.config().title()} tab successfully")
        }
    }

    fun addObserver(observer: NavigationUserManager.Observer) {
        // The observer is tied to the host's lifecycle owner.
        navigationController.userManager().addObserver(navigationController.lifecycleOwner(), observer)
    }

    fun handleItemPageSelected(itemPage: ZmNavigationPage) {
        // When the page's tab is checked, selection moves to index 0 before the page is removed.
        val tabData = itemPage.item().tab() as INavigationTabData
        if (tabData.isChecked) {
            navigationController.tabsController().selectIndex(0)
        }

        navigationController.pagesController().removePage(itemPage)
    }

    fun addCustomBottomItem(layoutRes: Int, shouldShow: () -> Boolean, clickListener: View.OnClickListener) {
        navigationController.customItemsController().addCustomItem(layoutRes, shouldShow, clickListener)
    }

    fun setCustomBottomView(view: View?, updateTabBarStatus: Boolean) {
        // The container is always cleared first, so null simply removes the current view. A
        // non-null view is added through runOnLifecycle with the host's lifecycle owner.
        val contentLayout = navigationController.binding().navigationCustomBottomContainer.apply {
            removeAllViews()
        }

        view?.let {
            navigationController.runOnLifecycle(navigationController.lifecycleOwner()) {
                contentLayout.addView(it)
            }
        }

        // The tab bar is shown for null and hidden for a view, but only when updateTabBarStatus is
        // true.
        if (updateTabBarStatus) {
            if (view == null) {
                viewModel.showTabBar()
            } else {
                viewModel.hideTabBar()
            }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // On foldables, a screen layout change recreates the activity, and the layout refresh
        // below still runs during this same call.
        if (deviceState().isFoldable()) {
            if (configDetector.detectChanges(newConfig).contains(ConfigChangeTracker.ConfigChange.SCREEN_LAYOUT)) {
                activity.recreate()
            }
        }
        workWithNavigation("supervisor.onConfigurationChanged") {
            viewModel().refreshLayout()
        }
    }

    fun addItem(
        uniqueId: String,
        @StringRes name: Int,
        sortStrategy: NavigationSortStrategy = NavigationSortStrategy.default(),
        sortGroupEnabled: () -> Boolean = { false },
        topMenuIconWithTint: Boolean = true,
        configure: NavigationItem.(NavigationItemConfig) -> Unit
    ) {
        val userManager = navigationController.userManager()
        // 注册前设置备份的顺序
        sortStrategy.setBackupPriority(userManager.backupPriority(uniqueId))

        // 判定当前需要展示的状态
        val shouldAvailableWhenLogined = userManager.isLoggedIn().let {
            // When logged in, grouping comes from sortGroupEnabled; when logged out, it comes from
            // the stored grouping for this id. This step only ever sets grouping to true.
            return@let if (it) sortGroupEnabled() else userManager.isItemGrouped(uniqueId)
        }

        if (shouldAvailableWhenLogined) {
            sortStrategy.setGrouped(true)
            userManager.setItemGrouped(uniqueId, true)
        }
        val items = NavigationItemConfig(uniqueId, name, sortStrategy)
        val tabItem = NavigationItem(sortGroupEnabled, items, navigationController).also {
            configure.invoke(it, items)
        }
        // A default top menu is built only when configure left it empty, using the item's menu
        // icon and the tint flag.
        if (items.topMenu == NavigationTopMenu.empty()) {
            items.topMenu = NavigationTopMenu.Builder(tabItem).withDefaults().icon(tabItem.menuIcon())
                .iconWithTint(topMenuIconWithTint).build()
        }
        addItemInternal(tabItem)
        // admin逻辑下是否可用
        if (userManager.isLoggedIn()) userManager.setItemEnabled(tabItem.uniqueId(), tabItem.isEnabled.invoke())
        // 初始化admin管理开关逻辑
        val loginUserManager = navigationController.userManager()
        // Registered on every addItem call, including ones whose id addItemInternal rejected.
        // After login it refreshes the item and stores its enabled state. When the item is enabled
        // and the grouping chosen before login differs from sortGroupEnabled now, the tab is
        // removed, grouping is stored on both the strategy and the user manager, and the tab is
        // added again. For example, logged out with nothing stored gives false, and a true from
        // sortGroupEnabled after login rebuilds the tab as grouped.
        loginUserManager.doAfterLogin(navigationController.lifecycleOwner()) {
            NavigationLog.logI("configureItem after login: ${tabItem.uniqueId()}, enabled: ${tabItem.isEnabledNow()}")
            tabItem.refresh()
            // 同步排序管理员状态
            loginUserManager.setItemEnabled(uniqueId, tabItem.isEnabledNow())
            // 当启用排序，且登录后管理权限和登录前不一致时再"重新走"创建逻辑
            if (tabItem.isEnabledNow()) run {
                // 当前是否为admin显示
                val shouldAvailableOnAdmin = sortGroupEnabled.invoke()
                if (shouldAvailableOnAdmin == sortStrategy.isGrouped()) {
                    return@run
                }
                // -- start

                removeItemTab(tabItem)
                sortStrategy.setGrouped(shouldAvailableOnAdmin)
                userManager.setItemGrouped(uniqueId, shouldAvailableOnAdmin)
                addItemTab(tabItem)

                // -- end
            }
        }
    }

    override fun addMoreTab(@StringRes moreTitle: Int, @DrawableRes moreIcon: Int) {
        // The more item is never put into items, so findItem cannot return it. The tab given to
        // setMoreTab is a separate build with the icon and dot badge, not the tab stored in the
        // config.
        val items = NavigationItemConfig("more", moreTitle, NavigationSortStrategy.Builder(0).build())
        val tabItem = NavigationItem({ false }, items, navigationController)
        items.tab = ZmNavigationTab.Builder(tabItem).build()
        items.page = ZmNavigationPage.Builder(tabItem).build { Fragment() }
        ZmNavigationTab.Builder(tabItem).icon(moreIcon).badgeStyle(NotifierBadgeStyle.DOT).build().let {
            navigationController.tabsController().setMoreTab(it)
        }
    }

    override fun findItem(uniqueId: String): NavigationItem? {
        // Linear scan by uniqueId over registered items; returns null when none matches.
        return items.find { it.uniqueId() == uniqueId }
    }
}

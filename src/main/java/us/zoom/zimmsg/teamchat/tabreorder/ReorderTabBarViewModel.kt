/*
 * Builds the two tab groups of a tab reorder screen (the tab bar and the more category) from tab
 * entries supplied by a tab service, and writes the user's arrangement back to that service. Lists
 * come from three sources: the service's remote flow, collected once after the first refresh and
 * emitted on reorderTabFlow, and the default or current entries, loaded by resetToDefault and
 * getCustomizeTabList and emitted on remoteTabFlow. Every read path sanitizes the entries, drops
 * the entry keyed "All", splits the rest by location (1 for the tab bar, 0 for the more category),
 * sorts each part by order and fills the TabDefinitions groups. Both write paths pass their
 * entries through ensureAllTabPresent before updateTabs. A sidebar listener added in init and
 * removed in onCleared triggers getCustomizeTabList.
 */
package us.zoom.zimmsg.teamchat.tabreorder

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.IMProtos
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ListUtils
import us.zoom.proguard.MeetingChatHelper
import us.zoom.proguard.TabEntry
import us.zoom.proguard.TabGroup
import us.zoom.proguard.TabItem
import us.zoom.proguard.TabListUtils
import us.zoom.proguard.TabService
import us.zoom.proguard.TabServiceFactory
import us.zoom.proguard.TabUtils
import us.zoom.proguard.TabVendorMapper
import us.zoom.proguard.UIListenerManager
import us.zoom.proguard.ZmLog
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zimmsg.teamchat.tab.def.TabDefinitions
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener

class ReorderTabBarViewModel(application: Application) : AndroidViewModel(application) {
    
    companion object {
        private const val TAG = "ReorderTabBarViewModel"

        /**
         * Used twice by getCustomizeTabList: as the wait when a load starts while locked, and as
         * the length of the lock after an emit.
         */
        private const val DELAY_MS = 1000L
    }

    /**
     * Created on first use and given the view model's coroutine scope.
     */
    private val tabService: TabService by lazy { 
        TabServiceFactory().create(viewModelScope) 
    }

    /**
     * Both flows have no replay and no buffer, so a value emitted with no collector is dropped,
     * and emit suspends until current collectors take it.
     */
    private val remoteTabFlow = MutableSharedFlow<List<TabGroup>>()
    private val reorderTabFlow = MutableSharedFlow<List<TabGroup>>()
    /**
     * getCustomizeTabList reads both flags; if either is true when a load starts, the load first
     * waits one DELAY_MS.
     */
    private val refreshing = AtomicBoolean(false)
    private val pending = AtomicBoolean(false)

    private fun getService(): TabService = tabService

    /**
     * Kept in a field so the same instance that init registers can be removed in onCleared.
     */
    private val sidebarListener = object : SimpleZoomMessengerUIListener() {
        override fun Notify_SidebarOptionUpdate(param: IMProtos.SidebarSettingInfoPara) {
            handleSidebarOptionUpdate(param)
        }
    }

    init {
        UIListenerManager.getInstance().addSidebarListener(sidebarListener)
    }

    override fun onCleared() {
        UIListenerManager.getInstance().removeSidebarListener(sidebarListener)
    }

    // Whether the remote tab flow of the tab service is already collected
    private var observersRegistered = false

    /**
     * Carries the groups built by resetToDefault and getCustomizeTabList.
     */
    fun getRemoteTabFlow() = remoteTabFlow

    /**
     * Carries the groups built from the service's remote tab flow.
     */
    fun getReorderTabFlow() = reorderTabFlow

    /**
     * The first call also starts collecting the remote flow; later calls only ask the service to
     * refresh.
     */
    fun refresh() {
        registerObservers()
        getService().refresh()
    }

    private fun registerObservers() {
        // Without this guard each call would launch another collector, and every remote list would
        // be emitted on reorderTabFlow once per collector.
        if (observersRegistered) return
        ZmLog.e(TAG, "[registerObservers] starts to register observers.")

        viewModelScope.launch {
            // collect suspends for as long as the flow runs, inside viewModelScope.
            getService().remoteTabFlow().collect(RemoteTabCollector())
        }
        observersRegistered = true
    }

    /**
     * Turns each list from the service's remote flow into tab bar and more category groups and
     * emits them on reorderTabFlow.
     */
    private inner class RemoteTabCollector : FlowCollector<List<TabEntry>?> {
        override suspend fun emit(value: List<TabEntry>?) {
            handleRemoteTabs(value)
        }

        private suspend fun handleRemoteTabs(tabList: List<TabEntry>?) {
            // A null or empty list emits nothing, so collectors keep the groups they last
            // received.
            if (tabList.isNullOrEmpty()) {
                ZmLog.e(TAG, "[tabService_remoteTabList] remote tab is null.")
                return
            }
            val tabs = TabListUtils.sanitize(tabList.toMutableList())

            // The copies are the groups that the new TabItems point to.
            val unselectedTabGroup = TabDefinitions.moreCategoryGroup().copy()
            val selectedTabGroup = TabDefinitions.tabBarGroup().copy()

            // Prevent show ALL in the list
            val selectedItems = tabs
                .mapNotNull { itEntry ->
                    val def = MMCLTabItemDef.fromId(itEntry.key)?.tab
                    // An entry is skipped when its key is "All", when MMCLTabItemDef has no
                    // definition for its key, or when its location is not 1; for example, an entry
                    // with location 2 appears in neither list.
                    if (itEntry.key != "All" && def != null && itEntry.location == 1) {
                        TabItem(
                            selectedTabGroup,
                            def,
                            itEntry.order.toInt(),
                            false,
                            false,
                            TabUtils.vendorOf(itEntry.key)
                        )
                    } else {
                        null
                    }
                }.sortedWith(RemoteSelectedTabOrderComparator())

            val unselectedItems = tabs
                .mapNotNull { itEntry ->
                    val def = MMCLTabItemDef.fromId(itEntry.key)?.tab
                    if (itEntry.key != "All" && def != null && itEntry.location == 0) {
                        TabItem(
                            unselectedTabGroup,
                            def,
                            itEntry.order.toInt(),
                            false,
                            false,
                            TabUtils.vendorOf(itEntry.key)
                        )
                    } else {
                        null
                    }
                }.sortedWith(RemoteUnselectedTabOrderComparator())

            // The emitted value is the list returned by tabGroups(); merge and updateGroups fill
            // those groups with the selected and unselected items.
            val groups = TabDefinitions.tabGroups()
            TabDefinitions.updateGroups(
                TabDefinitions.merge(groups, selectedItems),
                unselectedItems
            )
            reorderTabFlow.emit(groups)
        }
    }

    /**
     * Builds groups from the service's default entries and emits them on remoteTabFlow; nothing is
     * written back to the service here.
     */
    fun resetToDefault() {
        ZmLog.e(TAG, "[resetToDefault] starts.")

        viewModelScope.launch {
            val tabs = TabListUtils.sanitize(getService().defaultTabEntries().toMutableList())
            // Prevent show ALL in the list
            tabs.removeIf { it.key == "All" }

            val unselectedTabGroup = TabDefinitions.moreCategoryGroup().copy()
            val selectedTabGroup = TabDefinitions.tabBarGroup().copy()

            val selectedItems = tabs
                .mapNotNull { cacheTab ->
                    val def = MMCLTabItemDef.fromId(cacheTab.key)?.tab
                    if (def != null && cacheTab.location == 1) {
                        TabItem(
                            selectedTabGroup,
                            def,
                            cacheTab.order.toInt(),
                            false,
                            false,
                            TabUtils.vendorOf(cacheTab.key)
                        )
                    } else {
                        null
                    }
                }.sortedWith(DefaultSelectedTabOrderComparator())

            val unselectedItems = tabs
                .mapNotNull { cacheTab ->
                    val def = MMCLTabItemDef.fromId(cacheTab.key)?.tab
                    if (def != null && cacheTab.location == 0) {
                        TabItem(
                            unselectedTabGroup,
                            def,
                            cacheTab.order.toInt(),
                            false,
                            false,
                            TabUtils.vendorOf(cacheTab.key)
                        )
                    } else {
                        null
                    }
                }.sortedWith(DefaultUnselectedTabOrderComparator())

            val groups = TabDefinitions.tabGroups()
            TabDefinitions.updateGroups(
                TabDefinitions.merge(groups, selectedItems),
                unselectedItems
            )
            // When there are no groups, only a log line is written and nothing is emitted.
            if (groups.isNotEmpty()) {
                remoteTabFlow.emit(groups)
            } else {
                ZmLog.e(TAG, "[resetToDefault] tab list is null.")
            }
        }
    }

    fun reorderTabBar(tabList: List<TabItem>) {
        // An empty list returns before any coroutine starts, so the service is not updated.
        if (tabList.isEmpty()) {
            ZmLog.e(TAG, "[reorderTabBar] result list is empty.")
            return
        }

        viewModelScope.launch {
            val list = tabList.map {
                // A tab with no vendor name throws IllegalStateException inside the coroutine, so
                // updateTabs is not called for any tab in the list.
                val name = TabVendorMapper.vendorName(it.tab.id) 
                    ?: error("There is no any vendor name matched with ${it.tab.id}.")
                // Entries here are keyed by vendor name, with the location taken from the tab's
                // group id.
                TabEntry(
                    name,
                    it.order.toLong(),
                    TabVendorMapper.location(it.group.id)
                )
            }.toMutableList()

            getService().updateTabs(ensureAllTabPresent(list))
        }
    }

    /**
     * Unlike reorderTabBar, this runs on the calling thread and keys each entry by the tab
     * definition's id.
     */
    fun updateTabList(tabs: List<TabGroup>) {
        ZmLog.e(TAG, "[updateTabList] starts.")

        // Collect the location and order of every tab from the tab bar and the more category groups
        val tabList = mutableListOf<TabEntry>()
        tabs.forEach {
            // Only the groups with id "tabBar" (location 1) and "moreCategory" (location 0) are
            // read; other groups are ignored.
            if (it.id == "tabBar") {
                it.items.forEach { tab ->
                    tabList.add(TabEntry(tab.tab.id, tab.order.toLong(), 1))
                }
            } else if (it.id == "moreCategory") {
                it.items.forEach { tab ->
                    tabList.add(TabEntry(tab.tab.id, tab.order.toLong(), 0))
                }
            }
        }

        // If neither group had items, nothing is sent to the service.
        if (tabList.isNotEmpty()) {
            val success = getService().updateTabs(ensureAllTabPresent(tabList))
            ZmLog.e(TAG, "[updateTabList] update result=$success")
        }
    }

    private fun handleSidebarOptionUpdate(param: IMProtos.SidebarSettingInfoPara) {
        ZmLog.e(TAG, "[notify_SidebarOptionUpdate] try to update the list.")
        // Update types 0 and 1 reload the list; any other type is ignored.
        when (param.updateType) {
            0, 1 -> {
                getCustomizeTabList()
            }

            else -> {}
        }
    }

    /**
     * countForGettingData is only written to the log.
     */
    fun getCustomizeTabList(countForGettingData: Int = 0) {
        ZmLog.e(TAG, "[getCustomizeTabList] starts $countForGettingData count.")
        viewModelScope.launch {
            // If currently it's updating, delay the refreshing
            if (refreshing.get() || pending.get()) {
                delay(DELAY_MS)
            }
            pending.set(false)

            val selectedTabItems: List<TabItem>
            val unselectedTabItems: List<TabItem>

            // When the current entries fail ListUtils.isValid, the service's default entries are
            // used instead.
            var list = getService().currentTabEntries()
            // Fall back to the default tabs
            if (!ListUtils.isValid(list)) {
                list = getService().defaultTabEntries()
            } else {
               // Logs one key:location pair per entry, separated by commas.
               ZmLog.e(TAG, "[getCustomizeTabList] list=${list!!.joinToString(",") { "${it.key}:${it.location}" }}")
            }

            val tabs = TabListUtils.sanitize(list.toMutableList())

            // Prevent show ALL in the list
            tabs.removeIf { it.key == "All" }

            val unselectedTabGroup = TabDefinitions.moreCategoryGroup().copy()
            val selectedTabGroup = TabDefinitions.tabBarGroup().copy()

            selectedTabItems = tabs
                .mapNotNull { cacheTab ->
                    val def = MMCLTabItemDef.fromId(cacheTab.key)?.tab
                    if (def != null && cacheTab.location == 1) {
                        TabItem(
                            selectedTabGroup,
                            def,
                            cacheTab.order.toInt(),
                            false,
                            false,
                            TabUtils.vendorOf(cacheTab.key)
                        )
                    } else {
                        null
                    }
                }.sortedWith(CustomizedSelectedTabOrderComparator())

            unselectedTabItems = tabs
                .mapNotNull { cacheTab ->
                    val def = MMCLTabItemDef.fromId(cacheTab.key)?.tab
                    if (def != null && cacheTab.location == 0) {
                        TabItem(
                            unselectedTabGroup,
                            def,
                            cacheTab.order.toInt(),
                            false,
                            false,
                            TabUtils.vendorOf(cacheTab.key)
                        )
                    } else {
                        null
                    }
                }.sortedWith(CustomizedUnselectedTabOrderComparator())

            val groups = TabDefinitions.tabGroups()
            TabDefinitions.updateGroups(
                TabDefinitions.merge(groups, selectedTabItems),
                unselectedTabItems
            )

            // After an emit, refreshing stays true for DELAY_MS, so any load that starts in that
            // window waits before reading the service.
            if (groups.isNotEmpty()) {
                remoteTabFlow.emit(groups)
                pending.set(false)
                // Lock to perform update
                refreshing.set(true)

                delay(DELAY_MS)

                // Unlock to perform update
                refreshing.set(false)
            }
        }
    }

    /**
     * Changes the given list in place and returns it. In meeting chat only mode, the list is
     * returned unchanged. Example: [A(0), All(1), B(2)] becomes [All(0), A(1), B(2)], with All
     * placed on the tab bar. Example: [A(5), B(7)] becomes [All(0), A(1), B(2)].
     */
    private fun ensureAllTabPresent(tabList: MutableList<TabEntry>): MutableList<TabEntry> {
        // In meeting chat only mode, no 'All' tab is inserted in the list.
        if (MeetingChatHelper.isMeetingChatOnlyMode()) {
            ZmLog.e(TAG, "[checkAllTabValidity] skip inserting ALL tab in meeting chat only mode.")
            return tabList
        }

        // containsTab and indexOfFirst both look for the key "All"; the index check also covers
        // the case where the two disagree.
        if (TabListUtils.containsTab(tabList, "All")) {
            val allTabIndex = tabList.indexOfFirst { it.key == "All" }
            // Put the All tab on the tab bar
            if (allTabIndex > -1) {
                tabList[allTabIndex].location = 1
            }
            // The All tab moves to the front and, as below, every tab is renumbered by position,
            // so the All tab takes order 0
            if (allTabIndex > -1 && allTabIndex != 0) {
                tabList.add(0, tabList.removeAt(allTabIndex))
                tabList.forEachIndexed { index, item ->
                    item.order = index.toLong()
                }
            }
            return tabList
        }

        // Insert All tab in first position
        tabList.add(0, TabEntry("All", 0, 1))

        // Rearrange the order
        tabList.forEachIndexed { index, item ->
            item.order = index.toLong()
        }
        return tabList
    }

    /**
     * All six comparators sort ascending by order; with compareValues, a null item sorts before
     * any non-null one.
     */
    class DefaultSelectedTabOrderComparator : Comparator<TabItem> {
        override fun compare(o1: TabItem?, o2: TabItem?): Int {
            return compareValues(o1?.order, o2?.order)
        }
    }

    class DefaultUnselectedTabOrderComparator : Comparator<TabItem> {
        override fun compare(o1: TabItem?, o2: TabItem?): Int {
            return compareValues(o1?.order, o2?.order)
        }
    }

    class RemoteSelectedTabOrderComparator : Comparator<TabItem> {
        override fun compare(o1: TabItem?, o2: TabItem?): Int {
            return compareValues(o1?.order, o2?.order)
        }
    }

    class RemoteUnselectedTabOrderComparator : Comparator<TabItem> {
        override fun compare(o1: TabItem?, o2: TabItem?): Int {
            return compareValues(o1?.order, o2?.order)
        }
    }
    class CustomizedSelectedTabOrderComparator : Comparator<TabItem> {
        override fun compare(o1: TabItem?, o2: TabItem?): Int {
            return compareValues(o1?.order, o2?.order)
        }
    }

    class CustomizedUnselectedTabOrderComparator : Comparator<TabItem> {
        override fun compare(o1: TabItem?, o2: TabItem?): Int {
            return compareValues(o1?.order, o2?.order)
        }
    }
}

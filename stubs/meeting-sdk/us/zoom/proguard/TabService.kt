// Stands in for a missing part of the meeting SDK: the team-chat tab settings service.
package us.zoom.proguard

import kotlinx.coroutines.flow.SharedFlow

interface TabService {
    fun getTabsFlow(): SharedFlow<List<TabEntry>?>
    fun saveTabs(tabsInfo: List<TabEntry>): Boolean
    fun buildDefaultTabs(): List<TabEntry>
    fun getAllTabKeys(): List<String>
    fun syncSidebarWithRemote()
    fun getSidebarTabs(): List<TabEntry>?
    fun resetToDefault(): Boolean

    // The same operations as the tab-reorder screen names them.
    fun refresh() = syncSidebarWithRemote()
    fun remoteTabFlow(): SharedFlow<List<TabEntry>?> = getTabsFlow()
    fun defaultTabEntries(): List<TabEntry> = buildDefaultTabs()
    fun currentTabEntries(): List<TabEntry>? = getSidebarTabs()
    fun updateTabs(tabs: List<TabEntry>): Boolean = saveTabs(tabs)

    // The keys of the tabs that the settings pin to the bar (1) or leave under More (0), in their order:
    // the user's sidebar settings, else the defaults.
    fun tabKeys(pinType: Int): List<String> = (getSidebarTabs()?.takeIf { it.isNotEmpty() } ?: buildDefaultTabs())
        .filter { it.pinType == pinType }.sortedBy { it.index }.map { it.title }
}

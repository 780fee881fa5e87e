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
}

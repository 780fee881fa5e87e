// Stands in for a missing part of the meeting SDK: the table between the team-chat tabs' keys and the names the sidebar settings store them under.
package us.zoom.proguard

import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zimmsg.teamchat.tab.def.TabDefinitions

object TabVendorMapper {
    private val TAB_BAR = TabDefinitions.defaultTabKeys(true)
    private val MORE = TabDefinitions.defaultTabKeys(false)
    private val KEY_TO_VENDOR = MMCLTabItemDef.entries.associate { it.tabKey() to it.name }

    @JvmStatic fun keyToVendorName(key: String?): String? = KEY_TO_VENDOR[key]
    @JvmStatic fun vendorNameToKey(name: String?): String? = KEY_TO_VENDOR.entries.firstOrNull { it.value == name }?.key
    // The name a tab of the reorder screen is saved under: the tab service takes the tab's key and maps it itself.
    @JvmStatic fun vendorName(key: String?): String? = key?.takeIf { it in KEY_TO_VENDOR }
    // Tabs of the tab bar group sit on the bar (1), the rest under More (0).
    @JvmStatic fun location(groupId: String): Int = if (groupId == "tabBar") 1 else 0
    @JvmStatic fun getAllKeys(): Set<String> = KEY_TO_VENDOR.keys
    @JvmStatic fun getDefaultTabConfig(): Map<String, List<String>> = mapOf("tabBar" to TAB_BAR, "moreCategory" to MORE)
}

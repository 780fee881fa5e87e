// Stands in for a missing part of the meeting SDK: checks on the tab lists that the sidebar settings hold.
package us.zoom.proguard

import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

object TabListUtils {
    // Keeps the first entry of each key, and only keys of known tabs.
    fun sanitize(tabs: MutableList<TabEntry>): MutableList<TabEntry> =
        tabs.distinctBy { it.key }.filter { MMCLTabItemDef.fromId(it.key) != null }.toMutableList()

    fun containsTab(tabs: List<TabEntry>, key: String): Boolean = tabs.any { it.key == key }
}

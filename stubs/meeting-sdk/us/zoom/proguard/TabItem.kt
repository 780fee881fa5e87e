// Stands in for a missing part of the meeting SDK: a tab placed in a group at an order, as the tab-reorder screen shows it.
package us.zoom.proguard

import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

class TabItem(
    val group: TabGroup,
    val tab: MMCLTabItemDef,
    val order: Int,
    val fixed: Boolean,
    val hidden: Boolean,
    val vendorName: String?,
)

// Stands in for a missing part of the meeting SDK: a group of team-chat tabs: the tab bar or the More category.
package us.zoom.proguard

data class TabGroup(val id: String, val items: MutableList<TabItem> = mutableListOf())

// Stands in for a missing part of the meeting SDK: a team-chat tab as the sidebar settings keep it: its key, place and where it is pinned (1 tab bar, 0 more).
package us.zoom.proguard

data class TabEntry(val title: String, val index: Long, val pinType: Int)

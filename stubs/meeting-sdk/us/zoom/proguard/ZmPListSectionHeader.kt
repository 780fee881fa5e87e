// Stands in for a missing part of the meeting SDK: a participant-list group's label and whether it folds and is folded.
package us.zoom.proguard

data class ZmPListSectionHeader(val name: String, val isExpandable: Boolean = true, val isCollapsed: Boolean = false)

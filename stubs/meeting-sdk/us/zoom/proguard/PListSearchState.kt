// Stands in for a missing part of the meeting SDK: the participant list's search bar: its text and whether it shows.
package us.zoom.proguard

data class PListSearchState(val text: String = "", val isVisible: Boolean = true)

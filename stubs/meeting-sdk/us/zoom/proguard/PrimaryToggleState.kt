// Stands in for a missing part of the meeting SDK: the start panel's questions switch.
package us.zoom.proguard

data class PrimaryToggleState(val title: Int = 0, val isToggleChecked: Boolean = false, val isVisible: Boolean = false, val isClickable: Boolean = false)

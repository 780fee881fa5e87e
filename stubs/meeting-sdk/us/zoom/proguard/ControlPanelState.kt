// Stands in for a missing part of the meeting SDK: whether the meeting's control panel (its bars) shows.
package us.zoom.proguard

data class ControlPanelState(val isVisible: Boolean = true)

// Stands in for a missing part of the meeting SDK: a host tools row with a switch; onToggle gets the value shown.
package us.zoom.proguard

class ToggleMenuItem(titleRes: Int, val isChecked: Boolean, val onToggle: (Boolean) -> Unit) : MenuItem(titleRes)

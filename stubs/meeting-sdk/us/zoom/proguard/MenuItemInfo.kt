// Stands in for a missing part of the meeting SDK: one menu entry: its label's string resource, an optional icon
// resource and its action.
package us.zoom.proguard

data class MenuItemInfo(val id: Int, val info: Int? = null, val onClick: () -> Unit = {})

// Stands in for a missing part of the meeting SDK: an entry of a popup menu.
package us.zoom.proguard

class MenuItem2(val id: Int, val label: String, val checked: Boolean = false)

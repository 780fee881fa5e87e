// Stands in for a missing part of the meeting SDK: a row of its context menus; a row with child rows opens them rather than closing the menu.
package us.zoom.proguard

open class ContextMenuItem(@JvmField var label: String? = null, @JvmField var action: Int = 0) {
    @JvmField var childItems: List<ContextMenuItem>? = null
}

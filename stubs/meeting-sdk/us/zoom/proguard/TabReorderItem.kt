// Stands in for a missing part of the meeting SDK: an entry of the tab-reorder list.
package us.zoom.proguard

interface TabReorderItem {
    fun getKey(): String
    fun name(): String
    fun isVisible(): Boolean
    fun hide(): Boolean
    fun getItemType(): Int
}

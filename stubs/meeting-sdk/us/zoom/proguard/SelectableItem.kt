// Stands in for a missing part of the meeting SDK: a row of a single-choice list.
package us.zoom.proguard

interface SelectableItem {
    fun getDescription(): String?
    fun isSelected(): Boolean
    fun getLabel(): String?
}

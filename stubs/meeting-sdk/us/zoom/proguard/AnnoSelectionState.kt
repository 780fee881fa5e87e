// Stands in for a missing part of the meeting SDK: how many annotations are selected on the current page.
package us.zoom.proguard

class AnnoSelectionState(private val selectedCount: Int) {
    fun hasSelection(): Boolean = selectedCount > 0
}

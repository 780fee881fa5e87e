// Stands in for a missing part of the meeting SDK: told which annotation tool was selected.
package us.zoom.proguard

fun interface ToolSelectionListener {
    fun onToolSelected(toolType: Int)
}

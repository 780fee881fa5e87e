// Stands in for a missing part of the meeting SDK: told which annotation tool was selected.
package us.zoom.proguard

fun interface ToolSelectionListener {
    fun onToolSelected(toolType: Int)

    fun onToolChanged(toolType: Int) = onToolSelected(toolType)

    /** Whether the drawing can be edited now; a listener that follows only the tool ignores it. */
    fun onEditableChanged(editable: Boolean) {}
}

// Stands in for a missing part of the meeting SDK: one button of the meeting's toolbar and its state.
package us.zoom.proguard

data class ToolbarItem(
    val id: String,
    val enabled: Boolean = true,
    val selected: Boolean = false,
)

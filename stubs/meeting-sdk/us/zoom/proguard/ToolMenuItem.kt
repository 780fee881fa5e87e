// Stands in for a missing part of the meeting SDK: one item of a toolbar button's menu.
package us.zoom.proguard

data class ToolMenuItem(
    val labelResId: Int,
    val iconResId: Int,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
)

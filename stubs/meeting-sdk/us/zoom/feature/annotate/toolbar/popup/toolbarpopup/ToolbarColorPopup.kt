// Stands in for a missing part of the meeting SDK: the annotation colour palette: each entry is a colour and its icon.
package us.zoom.feature.annotate.toolbar.popup.toolbarpopup

import us.zoom.videomeetings.R

object ToolbarColorPopup {
    @JvmStatic
    fun getColors(): List<IntArray> = listOf(
        intArrayOf(0xFFFF1919.toInt(), R.drawable.zm_anno_color_red),
        intArrayOf(0xFFFFC107.toInt(), R.drawable.zm_anno_color_yellow),
        intArrayOf(0xFF27AE60.toInt(), R.drawable.zm_anno_color_green),
        intArrayOf(0xFF0E72ED.toInt(), R.drawable.zm_anno_color_blue),
    )
}

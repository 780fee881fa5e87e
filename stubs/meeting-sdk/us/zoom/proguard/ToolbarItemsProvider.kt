// Stands in for a missing part of the meeting SDK: the share-screen draw bar's entries: pen (tool 1), highlighter
// (tool 2), eraser (tool 4), colour, undo, redo and clear.
package us.zoom.proguard

import us.zoom.feature.annotate.sharescreendrawbar.drawbar.DrawbarName
import us.zoom.videomeetings.R

object ToolbarItemsProvider {
    @JvmStatic
    fun getItems(): MutableList<DrawbarItem> = mutableListOf(
        DrawbarItem(DrawbarName.penBtn, R.drawable.zm_anno_pen, R.string.zm_anno_pen, toolType = 1),
        DrawbarItem(DrawbarName.highlighterBtn, R.drawable.zm_anno_highlighter, R.string.zm_anno_highlighter, toolType = 2),
        DrawbarItem(DrawbarName.eraserBtn, R.drawable.zm_anno_eraser, R.string.zm_anno_eraser, toolType = 4),
        DrawbarItem(DrawbarName.colorBtn, R.drawable.zm_anno_color_red, R.string.zm_anno_color_289013),
        DrawbarItem(DrawbarName.undoBtn, R.drawable.zm_anno_undo, R.string.zm_anno_undo),
        DrawbarItem(DrawbarName.redoBtn, R.drawable.zm_anno_redo, R.string.zm_anno_redo),
        DrawbarItem(DrawbarName.clearBtn, R.drawable.zm_anno_clear, R.string.zm_anno_clear),
    )
}

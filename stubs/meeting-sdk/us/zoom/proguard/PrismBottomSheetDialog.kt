// Stands in for a missing part of the meeting SDK: the Prism bottom sheet dialog, on Material's BottomSheetDialog; it keeps the mode it is set to.
package us.zoom.proguard

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog as MaterialBottomSheetDialog

open class PrismBottomSheetDialog(context: Context, theme: Int = 0) : MaterialBottomSheetDialog(context, theme) {
    private var sheetMode = 0

    fun getMode(): Int = sheetMode
    fun setMode(mode: Int) { sheetMode = mode }

    fun setDraggable(draggable: Boolean) { behavior.isDraggable = draggable }

    // The peek mode is kept like the mode; the sheet's peek height is set on its behaviour.
    fun setPeekMode(mode: Int) { sheetMode = mode }

    // An animation style of -1 (or 0) turns the window's animations off.
    fun setWindowAnimations(style: Int) { window?.setWindowAnimations(if (style < 0) 0 else style) }

    @Suppress("DEPRECATION")
    fun setNavigationBarColor(color: Int) { window?.navigationBarColor = color }
}

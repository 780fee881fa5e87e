// Stands in for a missing part of the meeting SDK: its bottom sheet dialog, on the SDK's sheet dialog (height, offset, colour); it keeps the sheet style.
package us.zoom.proguard

import android.content.Context
import android.view.View

open class ZmBottomSheetDialog(context: Context, theme: Int = 0) : BottomSheetDialog(context, theme) {
    private var sheetStyle = 0

    fun setSheetStyle(style: Int) { sheetStyle = style }
    fun getSheetStyle(): Int = sheetStyle

    // The sheet's width (a layout width such as MATCH_PARENT), set when the sheet is shown.
    private var sheetWidth: Int? = null
    fun setSheetWidth(width: Int) { sheetWidth = width }

    // Whether dragging the sheet down closes it.
    fun setDragToDismiss(dismiss: Boolean) {
        behavior.isDraggable = dismiss
        behavior.isHideable = dismiss
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val width = sheetWidth ?: return
        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            sheet.layoutParams = sheet.layoutParams.apply { this.width = width }
        }
    }
}

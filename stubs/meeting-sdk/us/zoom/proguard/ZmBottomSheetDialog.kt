// Stands in for a missing part of the meeting SDK: its bottom sheet dialog, on the Prism sheet; it keeps the sheet style and paints the sheet in the colour it is given.
package us.zoom.proguard

import android.content.Context
import android.view.View

open class ZmBottomSheetDialog(context: Context, theme: Int = 0) : PrismBottomSheetDialog(context, theme) {
    private var sheetStyle = 0
    private var sheetBackgroundColor: Int? = null

    fun setSheetStyle(style: Int) { sheetStyle = style }
    fun getSheetStyle(): Int = sheetStyle

    fun setSheetBackgroundColor(color: Int) { sheetBackgroundColor = color }

    override fun onStart() {
        super.onStart()
        sheetBackgroundColor?.let { findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundColor(it) }
    }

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

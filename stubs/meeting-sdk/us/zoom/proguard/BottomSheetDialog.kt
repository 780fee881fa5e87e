// Stands in for a missing part of the meeting SDK: its bottom sheet dialog, on Material's BottomSheetDialog.
package us.zoom.proguard

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog as MaterialBottomSheetDialog

open class BottomSheetDialog(context: Context, theme: Int) : PrismBottomSheetDialog(context, theme) {

    private var sheetHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var sheetMarginTop = 0
    private var sheetBackgroundColor: Int? = null

    fun setSheetHeight(height: Int) { sheetHeight = height }
    fun setSheetMarginTop(margin: Int) { sheetMarginTop = margin }
    fun setSheetBackgroundColor(color: Int) { sheetBackgroundColor = color }
    fun setSheetOffset(offset: Int) { behavior.expandedOffset = offset }

    // Material's sheet has no drag handle of its own; the flag says whether the content shows one.
    var showDragHandle = true
        private set

    fun setShowDragHandle(show: Boolean) { showDragHandle = show }
    fun setTopOffset(offset: Int) = setSheetMarginTop(offset)
    // A positive height caps the sheet; otherwise it takes the height of its content.
    fun setMaxHeight(maxHeight: Int) { if (maxHeight > 0) behavior.maxHeight = maxHeight }
    fun setSkipCollapsed(skip: Boolean) { behavior.skipCollapsed = skip }
    fun setBackgroundColor(color: Int) = setSheetBackgroundColor(color)

    fun setDimBackground(dim: Boolean) {
        if (dim) window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        else window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onStart() {
        super.onStart()
        val sheet = findViewById<View>(MaterialR.id.design_bottom_sheet) ?: return
        sheetBackgroundColor?.let { sheet.backgroundTintList = ColorStateList.valueOf(it) }
        val params = sheet.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.height = sheetHeight
        params.topMargin = sheetMarginTop
        sheet.layoutParams = params
    }

    fun setPeekHeight(height: Int) { behavior.peekHeight = height }
    fun setDragHandleVisible(visible: Boolean) = setShowDragHandle(visible)
}

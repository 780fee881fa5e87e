// Stands in for a missing part of the meeting SDK: the Prism bottom sheet dialog, on Material's BottomSheetDialog; it keeps the mode it is set to.
package us.zoom.proguard

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog as MaterialBottomSheetDialog

open class PrismBottomSheetDialog(context: Context, theme: Int = 0) : MaterialBottomSheetDialog(context, theme) {
    private var sheetMode = 0

    fun getMode(): Int = sheetMode
    fun setMode(mode: Int) { sheetMode = mode }
}

// Stands in for a missing part of the meeting SDK: a content layout that can keep its size while the soft keyboard is open.
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ZMIgnoreKeyboardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var ignoreKeyboardOpen = false
    private var heightBeforeKeyboard = 0

    fun setIgnoreKeyboardOpen(ignore: Boolean) {
        ignoreKeyboardOpen = ignore
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val spec = if (ignoreKeyboardOpen && height < heightBeforeKeyboard) {
            MeasureSpec.makeMeasureSpec(heightBeforeKeyboard, MeasureSpec.getMode(heightMeasureSpec))
        } else {
            heightBeforeKeyboard = height
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}

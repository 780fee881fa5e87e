// Stands in for a missing part of the meeting SDK: the Prism scroll view, which can let its child fill it.
package us.zoom.prism.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

open class ZMPrismScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs) {
    private var allowMatchParent = false

    // With this set, a child whose height is match_parent is as tall as the scroll view.
    fun setAllowMatchParent(allow: Boolean) {
        allowMatchParent = allow
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val child = getChildAt(0) ?: return
        if (!allowMatchParent || child.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) return
        val height = measuredHeight - paddingTop - paddingBottom
        child.measure(
            getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, child.layoutParams.width),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
    }
}

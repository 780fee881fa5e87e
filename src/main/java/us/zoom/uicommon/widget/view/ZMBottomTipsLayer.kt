/*
 * Stacks ZMTip children as horizontally centred tips against the bottom of the layer, with later
 * children placed lower. onMeasure sizes the layer from the spec width and the summed tip heights.
 * onLayout then places each tip through computeTipRect, which counts up from the bottom edge past
 * the tips that follow it in child order. Other children are left out of both passes.
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog

class ZMBottomTipsLayer : ZMTipLayer {
    companion object {
        const val TAG: String = "ZMBottomTipsLayer"
        /**
         * Gap in dp, turned into pixels on each measure and layout pass.
         */
        const val MARGIN_DP: Float = 6f
    }

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setup()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each ZMTip adds its height plus a margin above and below, e.g. two 40 px tips with a 12
        // px margin give 2 × (40 + 24) = 128 px.
        val count: Int = childCount - 1
        val width: Int = MeasureSpec.getSize(widthMeasureSpec)
        val margin: Int = ViewUtils.dpToPx(getContext(), MARGIN_DP)
        var int = 0
        for (i in 0..count) {
            val chileView: View = getChildAt(i)
            if (chileView is ZMTip) {
                int += chileView.measuredHeight + margin * 2
            }
        }

        setMeasuredDimension(width, int)
    }

    private fun layoutTip(tip: ZMTip, width: Int, height: Int) {
        ZmLog.debug(
            "ZMBottomTipsLayer",
            "onLayout called. height:%s widht:%s",
            *arrayOf<Any>(height, width)
        )
        val tipRect = Rect()
        computeTipRect(tip, width, height).also {
            tipRect.set(it)
        }
        ZmLog.debug(
            "ZMBottomTipsLayer",
            "onLayout tip tag:%s, rect:%s",
            *arrayOf(tip.tag, tipRect.toString())
        )
        tip.layout(tipRect.left, tipRect.top, tipRect.right, tipRect.bottom)
    }

    /**
     * The tip's bottom starts one margin above the layer's bottom and rises by each later ZMTip's
     * height plus one margin; with height 128, a 12 px margin and two 40 px tips, the last tip
     * gets 76..116 and the first 24..64.
     */
    private fun computeTipRect(tip: ZMTip, width: Int, height: Int): Rect {
        val margin = ViewUtils.dpToPx(getContext(), MARGIN_DP)
        var top: Int
        val childCount: Int = childCount - 1
        var skip = true
        top = height - margin
        // Tips added after this one are stacked below it, so move this one up by their heights.
        for (i in 0..childCount) {
            val chileView: View = getChildAt(i)
            if (chileView == tip) {
                skip = false
            } else if (!skip && chileView is ZMTip) {
                top -= (chileView.measuredHeight + margin)
            }
        }
        val left: Int = (width - tip.measuredWidth) / 2
        // When the stack runs past the top, the tip is pinned so its own top edge sits at 0.
        if (top < 0) {
            top = tip.measuredHeight
        }
        return Rect(left, top - tip.measuredHeight, tip.measuredWidth + left, top)
    }

    /**
     * Positions come from the layer's current size, not the passed bounds.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count: Int = childCount - 1
        val width: Int = getWidth()
        val height: Int = getHeight()
        for (i in 0..count) {
            val chileView: View = getChildAt(i)
            if (chileView is ZMTip) {
                layoutTip(chileView, width, height)
            }
        }
    }

    fun reset() {
    }

    private fun setup() {
    }
}

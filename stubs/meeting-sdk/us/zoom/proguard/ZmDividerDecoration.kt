// Stands in for a missing part of the meeting SDK: a list decoration that draws a divider drawable between rows.
package us.zoom.proguard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ZmDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null
    private val bounds = Rect()

    fun setDrawable(drawable: Drawable?) { divider = drawable }
    fun divider(): Drawable? = divider
    fun bounds(): Rect = bounds

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (divider != null) drawDividers(c, parent)
    }

    // Below every row, across the list's width.
    open fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + Math.round(child.translationY)
            drawable.setBounds(0, bottom - drawable.intrinsicHeight, parent.width, bottom)
            drawable.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
    }
}

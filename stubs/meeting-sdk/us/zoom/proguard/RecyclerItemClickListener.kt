// Stands in for a missing part of the meeting SDK: reports a tap on a list row with the row's adapter position.
package us.zoom.proguard

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener(context: Context, private val listener: OnItemClickListener) : RecyclerView.SimpleOnItemTouchListener() {
    interface OnItemClickListener {
        fun onItemClick(view: View, adapterPos: Int)
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y) ?: return false
        if (detector.onTouchEvent(e)) listener.onItemClick(child, rv.getChildAdapterPosition(child))
        return false
    }
}

// Stands in for a missing part of the meeting SDK: turns touch events into clicks and drags.
package us.zoom.libtools.helper

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

class ZmGestureDetector(context: Context) {

    interface OnGestureListener {
        fun onClick(x: Float, y: Float)
        fun onDoubleClick(x: Float, y: Float)
        fun onLongClick(x: Float, y: Float)
        fun onDragBegan(x: Float, y: Float)
        // dx and dy are measured from where the drag began, in screen pixels.
        fun onDragging(dx: Float, dy: Float, x: Float, y: Float)
        fun onDragFinished(x: Float, y: Float)
        fun onZoomBegan(x: Float, y: Float)
        fun onZooming(x: Float, y: Float, dx: Float, dy: Float, scaleFactor: Float)
        fun onZoomFinished()
        fun onMultiDragBegan(x: Float, y: Float, pointerCount: Int)
        fun onMultiDragging(x: Float, y: Float, dx: Float, dy: Float, pointerCount: Int)
        fun onMultiDragFinished()
    }

    open class SimpleGestureListener : OnGestureListener {
        override fun onClick(x: Float, y: Float) {}
        override fun onDoubleClick(x: Float, y: Float) {}
        override fun onLongClick(x: Float, y: Float) {}
        override fun onDragBegan(x: Float, y: Float) {}
        override fun onDragging(dx: Float, dy: Float, x: Float, y: Float) {}
        override fun onDragFinished(x: Float, y: Float) {}
        override fun onZoomBegan(x: Float, y: Float) {}
        override fun onZooming(x: Float, y: Float, dx: Float, dy: Float, scaleFactor: Float) {}
        override fun onZoomFinished() {}
        override fun onMultiDragBegan(x: Float, y: Float, pointerCount: Int) {}
        override fun onMultiDragging(x: Float, y: Float, dx: Float, dy: Float, pointerCount: Int) {}
        override fun onMultiDragFinished() {}
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()

    private var listener: OnGestureListener? = null
    private var doubleTapEnabled = true
    private var downRawX = 0f
    private var downRawY = 0f
    private var downTime = 0L
    private var dragging = false
    private var lastClickTime = 0L

    fun setOnGestureListener(listener: OnGestureListener?) {
        this.listener = listener
    }

    fun setDoubleTapEnabled(enabled: Boolean) {
        doubleTapEnabled = enabled
    }

    fun onTouchEvent(event: MotionEvent): Boolean = handleTouchEvent(event)

    // True when the event belongs to a gesture this detector follows.
    fun handleTouchEvent(event: MotionEvent): Boolean {
        val l = listener ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                downTime = event.eventTime
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    dragging = true
                    l.onDragBegan(event.x, event.y)
                }
                if (dragging) l.onDragging(dx, dy, event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    l.onDragFinished(event.x, event.y)
                } else if (event.eventTime - downTime >= longPressTimeout) {
                    l.onLongClick(event.x, event.y)
                } else if (doubleTapEnabled && event.eventTime - lastClickTime <= doubleTapTimeout) {
                    lastClickTime = 0L
                    l.onDoubleClick(event.x, event.y)
                } else {
                    lastClickTime = event.eventTime
                    l.onClick(event.x, event.y)
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) l.onDragFinished(event.x, event.y)
                dragging = false
            }
        }
        return true
    }
}

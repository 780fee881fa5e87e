// Stands in for a missing part of the meeting SDK: the base of a floating window over other apps: a frame added to
// the window manager at a position, moved by dragging, kept in the screen, with its own lifecycle (started while shown).
package us.zoom.uicommon.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class AbsFloatingWindow(context: Context) : FrameLayout(context), LifecycleOwner {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var registry = LifecycleRegistry(this)
    private var params = createParams()
    private var shown = false
    private var dragStartX = 0f
    private var dragStartY = 0f
    private var dragging = false

    override val lifecycle: Lifecycle get() = registry

    /** The window's position and flags while they are changed. */
    class WindowLayout(private val params: WindowManager.LayoutParams) {
        fun getX(): Int = params.x
        fun setX(x: Int) { params.x = x }
        fun getY(): Int = params.y
        fun setY(y: Int) { params.y = y }
        fun getFlags(): Int = params.flags
        fun setFlags(flags: Int) { params.flags = flags }
    }

    private fun createParams() = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    /** Starts a new lifecycle: a window released before can be set up again. */
    open fun initialize() {
        if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry(this)
        registry.currentState = Lifecycle.State.CREATED
    }

    open fun release() {
        if (registry.currentState != Lifecycle.State.INITIALIZED) registry.currentState = Lifecycle.State.DESTROYED
    }

    fun setupWindow(focusable: Boolean) {
        params.flags = if (focusable) params.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
        else params.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    }

    open fun showWindow(params: ((WindowManager.LayoutParams) -> Unit)?) {
        params?.invoke(this.params)
        if (!shown) {
            windowManager.addView(this, this.params)
            shown = true
        } else {
            windowManager.updateViewLayout(this, this.params)
        }
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.RESUMED
    }

    fun dismiss() {
        if (shown) {
            windowManager.removeView(this)
            shown = false
        }
        if (registry.currentState.isAtLeast(Lifecycle.State.STARTED)) registry.currentState = Lifecycle.State.CREATED
    }

    fun isShowing(): Boolean = shown

    fun getWindowParams(): WindowManager.LayoutParams = params

    fun getWindowManager(): WindowManager = windowManager

    fun getWindowLoc(): Point = Point(params.x, params.y)

    fun updateWindowLayout(block: (WindowLayout) -> Unit) {
        block(WindowLayout(params))
        if (shown) windowManager.updateViewLayout(this, params)
    }

    /** Back to the flags a new window has; the position stays. */
    fun resetWindowState() {
        val x = params.x
        val y = params.y
        params = createParams().also { it.x = x; it.y = y }
        if (shown) windowManager.updateViewLayout(this, params)
    }

    /** Moves the window back inside the screen. */
    fun adjustWindowInScreen() {
        val screen = calculateScreenSize(context)
        updateWindowLayout {
            it.setX(it.getX().coerceIn(0, maxOf(0, screen.width - width)))
            it.setY(it.getY().coerceIn(0, maxOf(0, screen.height - height)))
        }
    }

    open fun calculateScreenSize(context: Context): Size =
        context.resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }

    open fun onDragStart() {}

    open fun onDragEnd() {}

    open fun onPositionChanged(x: Int, y: Int) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            dragStartX = ev.rawX
            dragStartY = ev.rawY
            dragging = false
        }
        return ev.actionMasked == MotionEvent.ACTION_MOVE && isDrag(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (dragging || isDrag(event)) {
                if (!dragging) {
                    dragging = true
                    onDragStart()
                }
                updateWindowLayout {
                    it.setX(it.getX() + (event.rawX - dragStartX).toInt())
                    it.setY(it.getY() + (event.rawY - dragStartY).toInt())
                }
                dragStartX = event.rawX
                dragStartY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                onPositionChanged(params.x, params.y)
                onDragEnd()
            }
        }
        return true
    }

    private fun isDrag(event: MotionEvent): Boolean {
        val slop = android.view.ViewConfiguration.get(context).scaledTouchSlop
        return Math.abs(event.rawX - dragStartX) > slop || Math.abs(event.rawY - dragStartY) > slop
    }
}

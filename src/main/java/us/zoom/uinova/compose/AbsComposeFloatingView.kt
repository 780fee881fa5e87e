/*
 * Shows a Compose UI in its own overlay window through WindowManager, outside any activity, and
 * lets the user drag it within the screen. ensureInitialized builds a gesture detector and an
 * inner compose view that owns its lifecycle, ViewModel store, saved-state registry and
 * Recomposer. show or showAt then adds the window and resumes that lifecycle, dismiss removes it
 * and stops the lifecycle, and release tears it all down. A private state field gates each step,
 * and calls made in the wrong state do nothing. Subclasses supply composableContent and may
 * override onTap.
 */
package us.zoom.uinova.compose

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.compositionContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import us.zoom.libtools.helper.ZmGestureDetector
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog

abstract class AbsComposeFloatingView(ctx: Context) : FrameLayout(ctx) {

    companion object {
        private const val TAG = "AbsComposeFloatingView"

        /**
         * onMeasure swaps both spec sizes for this value while keeping their modes, so the content
         * can measure larger than the size the window offers.
         */
        private const val MAX_MEASURE_SIZE = 5000

        /**
         * Starting offset from the top-left corner in dp, converted with the system density when
         * the params are built.
         */
        private const val DEFAULT_X_DP = 20f
        private const val DEFAULT_Y_DP = 80f

    }

    private var state = State.UnInitialized

    private val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Shared by show, showAt, moveTo and the drag listener. START|TOP gravity makes x and y pixel
     * offsets from the top-left corner, and FLAG_NOT_FOCUSABLE leaves key input with the windows
     * behind.
     */
    private val windowLayoutParams = WindowManager.LayoutParams().apply {
        x = ViewUtils.systemDpToPx(DEFAULT_X_DP)
        y = ViewUtils.systemDpToPx(DEFAULT_Y_DP)
        gravity = Gravity.START or Gravity.TOP
        format = PixelFormat.RGBA_8888
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        type = if (ZmOsUtils.isAtLeastO()) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_TOAST
        }
    }

    /**
     * In dp; only read when a drag begins, so a change applies from the next drag.
     */
    private var bottomMargin: Float = 0f

    private var gestureDetector: ZmGestureDetector? = null

    private var contentView: MyInternalView? = null

    /**
     * Acts only from UnInitialized, so repeated calls do nothing and a released view is never
     * rebuilt; the content view is initialized before it is added.
     */
    fun ensureInitialized() {
        if (state == State.UnInitialized) {
            gestureDetector = ZmGestureDetector(context).apply {
                setOnGestureListener(DragGestureListener())
                setDoubleTapEnabled(false)
            }

            contentView = MyInternalView(context, composableContent).apply {
                initialize()
            }
            removeAllViews()
            addView(contentView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            setState(State.Initialized)
        }
    }

    /**
     * @param bottomMargin in dp
     */
    fun setBottomMargin(bottomMargin: Float) {
        // Setting the margin also initializes the view, so it may be called before show.
        ensureInitialized()
        this.bottomMargin = bottomMargin
    }

    /**
     * subclass can override this method to handle tap event
     */
    open fun onTap(x: Float, y: Float) {
    }

    abstract val composableContent: @Composable () -> Unit

    /**
     * Only acts while Showed: the composition is disposed and the lifecycle dropped to CREATED
     * before the window is removed, leaving the view Initialized so show can add it again.
     */
    fun dismiss() {
        ZmLog.debug(TAG, "dismiss called, state=$state")
        if (state == State.Showed) {
            contentView?.dispose()
            windowManager.removeViewImmediate(this)
            setState(State.Initialized)
        }
    }

    /**
     * Ignored unless Showed, since updateViewLayout needs the view attached to the window manager.
     */
    private fun moveTo(x: Int, y: Int) {
        if (state == State.Showed) {
            ZmLog.debug(TAG, "moveTo called, x=$x, y=$y")
            val params = windowLayoutParams
            params.x = x
            params.y = y
            windowManager.updateViewLayout(this, params)
        }
    }

    fun showAt(x: Int, y: Int) {
        ZmLog.debug(TAG, "show called, state=$state")
        // The position is written in every state, but the window is only added from Initialized;
        // while Showed, this call does not push the new x and y to the window.
        val params = windowLayoutParams
        params.x = x
        params.y = y
        if (state == State.Initialized) {
            ZmLog.debug(TAG, "measure called, width=$measuredWidth")
            windowManager.addView(this, windowLayoutParams)
            contentView?.startLifecycle()
            setState(State.Showed)
        }
    }

    private fun setState(state: State) {
        ZmLog.debug(TAG, "setState called, ${this.state} -> $state")
        this.state = state
    }

    fun isShowing(): Boolean {
        return state == State.Showed
    }

    fun release() {
        // Release before any setup is a no-op. A Showed view is dismissed before the content's
        // owners are destroyed; on an exception the error is logged and the state may stay short
        // of Released.
        if (state == State.UnInitialized || state == State.Released) {
            return
        }
        try {
            if (state == State.Showed) {
                dismiss()
            }
            contentView?.release()
            gestureDetector = null
            removeAllViews()
            setState(State.Released)
        } catch (e: Exception) {
            ZmLog.error(TAG, "release called, exception catched, e=$e")
        }
    }

    /**
     * Like showAt but keeps the current position: the dp defaults on first show, otherwise where
     * the last show or drag left it.
     */
    fun show() {
        ZmLog.debug(TAG, "show called, state=$state")
        if (state == State.Initialized) {
            ZmLog.debug(TAG, "measure called, width=$measuredWidth")
            windowManager.addView(this, windowLayoutParams)
            contentView?.startLifecycle()
            setState(State.Showed)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val newWidthSpec = MeasureSpec.makeMeasureSpec(MAX_MEASURE_SIZE, widthMode)
        val newHeightSpec = MeasureSpec.makeMeasureSpec(MAX_MEASURE_SIZE, heightMode)
        super.onMeasure(newWidthSpec, newHeightSpec)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            gestureDetector?.handleTouchEvent(it)
        }?.let {
            return it
        }
        return super.onTouchEvent(event)
    }

    /**
     * Captures the window origin, screen size and bottom margin in pixels when a drag starts; each
     * drag step adds its offsets to these captured values.
     */
    private inner class DragGestureListener : ZmGestureDetector.SimpleGestureListener() {
        var startX: Int = 0
        var startY: Int = 0
        var screenWidth: Int = 0
        var screenHeight: Int = 0
        var marginPx: Int = 0

        override fun onClick(x: Float, y: Float) {
            onTap(x, y)
        }

        override fun onDragBegan(x: Float, y: Float) {
            startX = windowLayoutParams.x
            startY = windowLayoutParams.y
            val bottomMargin = this@AbsComposeFloatingView.bottomMargin
            marginPx = ViewUtils.systemDpToPx(bottomMargin)
            val metrics: DisplayMetrics? = ViewUtils.getDisplayMetrics(context)
            screenWidth = metrics?.widthPixels ?: 0
            screenHeight = metrics?.heightPixels ?: 0
        }

        // Keeps the floating window inside the screen, above the bottom margin.
        override fun onDragging(dx: Float, dy: Float, x: Float, y: Float) {
            // newX and newY are the far edges after the move; each axis checks the far edge, then
            // the near edge, else applies the rounded offset. With a 1080 px screen, a 300 px wide
            // view at startX 700 and dx 100, newX is 1100, so x becomes 780; with height 2000, a
            // 200 px view, marginPx 100, startY 1600 and dy 150, newY 1950 passes 1900, so y
            // becomes 1700.
            val newX = startX + width + dx
            val newY = startY + height + dy
            val finalX: Int = when {
                newX >= screenWidth -> screenWidth - width
                startX + dx <= 0 -> 0
                else -> startX + dx.roundToInt()
            }
            val finalY: Int = when {
                newY >= screenHeight - marginPx -> screenHeight - height - marginPx
                startY + dy <= 0 -> 0
                else -> startY + dy.roundToInt()
            }
            moveTo(finalX, finalY)
        }
    }

    /**
     * ensureInitialized moves UnInitialized to Initialized, show or showAt moves it to Showed,
     * dismiss returns it to Initialized and release moves it to Released.
     */
    private enum class State {
        UnInitialized, Initialized, Showed, Released
    }

    /**
     * A window added straight to WindowManager has no activity to supply view-tree owners, so this
     * view provides its own and drives its own Recomposer.
     */
    private class MyInternalView(ctx: Context, val composableContent: @Composable () -> Unit)
        : AbstractComposeView(ctx) {

        private val viewModelStoreOwner = ViewModelStoreHolder()

        private val lifecycleOwner = LifecycleOwnerHolder()

        /**
         * Bound to the UI dispatcher of the thread that builds the view; the scope and recomposer
         * share it, so recomposition runs on that thread.
         */
        private val uiCtx: CoroutineContext = AndroidUiDispatcher.CurrentThread

        private val scope: CoroutineScope = CoroutineScope(uiCtx)

        private val recomposer: Recomposer = Recomposer(uiCtx)

        /**
         * ON_DESTROY is only sent from CREATED or above; ViewModels are cleared before the
         * recomposer is closed, its loop cancelled and the view-tree owners unset.
         */
        fun release() {
            try {
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_DESTROY)
                }
                viewModelStoreOwner.clearStore()
                recomposer.close()
                scope.cancel()
                setViewTreeSavedStateRegistryOwner(null)
                setViewTreeViewModelStoreOwner(null)
                setViewTreeLifecycleOwner(null)
            } catch (e: Exception) {
                ZmLog.error(TAG, "release called, exception catched, e=$e")
            }
        }

        fun startLifecycle() {
            advanceToResumed()
        }

        /**
         * Leaves the lifecycle at CREATED with the recomposer still running, so a later
         * startLifecycle only needs ON_START and ON_RESUME.
         */
        fun dispose() {
            disposeComposition()
            pauseAndStop()
        }

        @Composable
        override fun Content() {
            composableContent()
        }

        /**
         * performRestore runs while the lifecycle is still INITIALIZED, as the saved-state
         * controller requires; owners and compositionContext are set before attachment so the
         * composition uses this recomposer, whose loop runs until the scope is cancelled.
         */
        fun initialize() {
            lifecycleOwner.restoreState(null)
            setViewTreeLifecycleOwner(lifecycleOwner)
            setViewTreeViewModelStoreOwner(viewModelStoreOwner)
            setViewTreeSavedStateRegistryOwner(lifecycleOwner)
            compositionContext = recomposer
            scope.launch {
                recomposer.runRecomposeAndApplyChanges()
            }
        }

        /**
         * Lifecycle events must come in order, so each missing step from the current state is
         * sent; RESUMED or DESTROYED get nothing.
         */
        private fun advanceToResumed() {
            val state = lifecycleOwner.lifecycle.currentState
            when (state) {
                Lifecycle.State.INITIALIZED -> {
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_CREATE)
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_START)
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_RESUME)
                }

                Lifecycle.State.CREATED -> {
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_START)
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_RESUME)
                }

                Lifecycle.State.STARTED -> {
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_RESUME)
                }

                else -> {}
            }
        }

        private fun pauseAndStop() {
            when (val state = lifecycleOwner.lifecycle.currentState) {
                Lifecycle.State.RESUMED -> {
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_PAUSE)
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_STOP)
                }

                Lifecycle.State.STARTED -> {
                    lifecycleOwner.handleEvent(Lifecycle.Event.ON_STOP)
                }

                else -> {}
            }
        }
    }

    private class ViewModelStoreHolder : ViewModelStoreOwner {
        private val myModelStore = ViewModelStore()

        override val viewModelStore: ViewModelStore
            get() = myModelStore

        fun clearStore() {
            myModelStore.clear()
        }
    }

    private class LifecycleOwnerHolder : SavedStateRegistryOwner {
        private val myRegistry = LifecycleRegistry(this)

        private val mySavedStateController = SavedStateRegistryController.create(this)

        fun setCurrentState(state: Lifecycle.State) {
            myRegistry.currentState = state
        }

        fun handleEvent(event: Lifecycle.Event) {
            myRegistry.handleLifecycleEvent(event)
        }

        fun restoreState(bundle: Bundle?) {
            mySavedStateController.performRestore(bundle)
        }

        fun saveState(bundle: Bundle) {
            mySavedStateController.performSave(bundle)
        }

        override val lifecycle: Lifecycle
            get() = myRegistry
        override val savedStateRegistry: SavedStateRegistry
            get() = mySavedStateController.savedStateRegistry
    }
}

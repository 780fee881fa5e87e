/*
 * An abstract FrameLayout that hosts a GL surface for video and moves it through a status machine:
 * UnInitialized, Initialized, Ready, Running, Releasing, Released. init builds the GL wrapper and
 * renderer, stacks a backsplash container under the GL view and marks Initialized; the first
 * positive size from onGLViewSizeChanged moves it to Ready. startRunning waits for the renderer,
 * resumes the surface and registers with the shared scheduler, ending in Running, and stopRunning
 * returns it to Ready. release, called directly, on window detach or from the GL listener, tears
 * everything down and unregisters from RendererHub. Subclasses supply the key renderer delegate
 * and the on* hooks, and each status change is published as a StateFlow and to registered
 * listeners.
 */
package us.zoom.corekit.capability.renderer.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import us.zoom.corekit.capability.renderer.gl.GlViewWrapper
import us.zoom.corekit.capability.renderer.gl.ZmVideoRenderer
import us.zoom.proguard.GlViewArea
import us.zoom.proguard.KeyRendererDelegate
import us.zoom.proguard.RendererHub
import us.zoom.proguard.SchedulableRenderUnit

abstract class ZmAbsRendererView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface MotionEventInterceptor {

        fun intercept(event: MotionEvent): Boolean
    }

    /**
     * Declared as a fun interface so Kotlin lambdas can be passed to
     * addOnRendererStatusChangedListener; it receives the old and new status from each
     * setRendererStatus call.
     */
    fun interface RendererStatusListener {

        fun onRendererStatusChanged(oldStatus: RendererStatus, newStatus: RendererStatus)
    }

    companion object {

        private const val TAG = "ZmAbsRendererView"
    }

    /**
     * Runs on Main.immediate with a SupervisorJob, so one failing child does not cancel the rest.
     * It is created in init and cancelled in release, which also drops a start that is still
     * waiting.
     */
    private var immediateScope: CoroutineScope? = null

    private var lifecycleOwner: LifecycleOwner? = null

    private var lifecycleEventObserver: LifecycleEventObserver? = null

    private var glViewWrapper: GlViewWrapper? = null

    private var videoRenderer: ZmVideoRenderer? = null

    private var schedulableUnit: SchedulableRenderUnit? = null

    /**
     * The pending start launched by startRunning; any new startRunning and every stopRunning
     * cancel it, so only the latest start can complete.
     */
    private var runJob: Job? = null

    /**
     * Set by init and used in the log prefix and passed to the renderer and the schedulable unit.
     */
    var tag = ""
        private set

    /**
     * Read only when startRequestRender first creates the SchedulableRenderUnit, so a later init
     * with another fps takes effect after release has cleared the unit.
     */
    var fps = 25F
        private set

    // Local Data ---------------------------------------------------------------------------->

    val glViewArea = GlViewArea()

    /**
     * Kept so that init can reapply the last color after rebuilding the children; the
     * setBackgroundColor override keeps it current.
     */
    private var bgColor = Color.BLACK

    /**
     * Written only through setRendererStatus, so the flow and the listeners always see the same
     * transitions.
     */
    private val _rendererStatus = MutableStateFlow(RendererStatus.UnInitialized)

    /**
     * A set, so adding the same listener twice still notifies it once; add and remove report
     * whether the set changed.
     */
    private val onRendererStatusChangedListeners = mutableSetOf<RendererStatusListener>()

    // <-------------------------------------------------------------------------- Local Data

    // UI ------------------------------------------------------------------------------------------>

    var backsplashContainer: FrameLayout? = null
        /**
         * Added before the GL view in init, so it sits at child index 0 and is drawn beneath the
         * GL surface.
         */
        private set

    /**
     * Read by the outline provider each time the outline is queried; release resets it to 0.
     */
    private var roundRadius = 0f

    /**
     * Taken from RendererHub.groupAllocator in init, handed to ZmVideoRenderer and reset to 0 by
     * release.
     */
    var groupIndex: Int = 0
        private set

    // <------------------------------------------------------------------------------------------ UI

    // Property ------------------------------------------------------------------------------>

    val rendererStatus = _rendererStatus.asStateFlow()

    val isRunning: Boolean
        get() = _rendererStatus.value == RendererStatus.Running

    val isReleasing: Boolean
        get() = _rendererStatus.value == RendererStatus.Releasing

    // <------------------------------------------------------------------------------ Property

    // Listeners ----------------------------------------------------------------------------->

    // Releases this view when the GL view of its current wrapper is detached or loses its context.
    private val glLifecycleListener = object : GlViewWrapper.GlViewListener {

        // Release runs synchronously here, before the GL view leaves the window, and only for the
        // wrapper this view currently holds.
        override fun beforeGLViewDetachedFromWindow(sourceGLView: GlViewWrapper) {
            val isValidOwner = isValidWrapper(sourceGLView)
            printLog(
                "[phase=beforeGLViewDetachedFromWindow] " +
                        "isValidWrapper=$isValidOwner, " +
                        "sourceGLView=${sourceGLView.glSurface.hashCode()}",
                false
            )
            if (isValidOwner) {
                release()
            }
        }

        // Only logs; no teardown is started at this phase.
        override fun beforeGLSurfaceDestroyed(sourceGLView: GlViewWrapper) {
            val isValidWrapper = isValidWrapper(sourceGLView)
            printLog(
                "[phase=beforeGLSurfaceDestroyed] " +
                        "isValidWrapper=$isValidWrapper, " +
                        "sourceGLView=${sourceGLView.glSurface.hashCode()}",
                false
            )
        }

        override fun beforeGLContextDestroyed(sourceGLView: GlViewWrapper) {
            val isValidWrapper = isValidWrapper(sourceGLView)
            printLog(
                "[phase=beforeGLContextDestroyed] " +
                        "isValidWrapper=$isValidWrapper, " +
                        "sourceGLView=${sourceGLView.glSurface.hashCode()}",
                false
            )
            if (isValidWrapper) {
                // Deferred with post, so release runs later on the view's UI thread instead of
                // inside the callback; release's own status guard makes a repeat call harmless.
                post {
                    release()
                }
            }
        }

        private fun isValidWrapper(sourceGLView: GlViewWrapper): Boolean {
            // release sets glViewWrapper to null, so after release this is false for every
            // callback, including those from a wrapper built by an earlier init.
            return sourceGLView == glViewWrapper
        }
    }

    // <----------------------------------------------------------------------------- Listeners

    init {
        // Logs with the call stack so the code path that created the view can be traced.
        printLog("[phase=Constructor]", true)
    }

    @JvmOverloads
    fun init(
        context: Context, fps: Float = 25F, tag: String = "",
        useTextureView: Boolean = false, supportTransparent: Boolean = false
    ) {
        val renderStatus = _rendererStatus.value
        // Continues only from UnInitialized or Released, so a released view can be initialized
        // again; any other status returns with nothing changed.
        if (renderStatus == RendererStatus.Initialized || renderStatus == RendererStatus.Ready ||
            renderStatus == RendererStatus.Running || renderStatus == RendererStatus.Releasing
        ) {
            printLog(
                "[phase=init] Caution: init returns because of invalid render status, currentStatus=$renderStatus",
                false
            )
            return
        }

        // Registered before anything is built; release unregisters.
        RendererHub.manager.registry.register(this)

        this.fps = fps
        this.tag = tag

        printLog("[phase=init] start, fps=$fps, useTextureView=$useTextureView", true)

        // Drops the children left by an earlier init before the new backsplash and GL view are
        // added.
        removeAllViews()

        immediateScope =
            CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

        glViewWrapper =
            GlViewWrapper(context, glLifecycleListener, useTextureView, supportTransparent)

        groupIndex = RendererHub.groupAllocator.allocate()
        videoRenderer = ZmVideoRenderer(tag, this, onGetKeyRendererDelegate(), groupIndex)
        // videoRenderer was assigned on the line above, so the !! holds here.
        glViewWrapper?.setRenderer(videoRenderer!!)

        printLog("[phase=init] middle", false)

        // Order matters: the backsplash first, then the GL view on top of it.
        attachBackgroundContainer()
        attachGLView()

        // The outline reads the measured size and the current roundRadius at query time, so
        // setRoundRadius only needs to invalidate it. Example: radius 16 on a 400x300 view rounds
        // each corner of the 400x300 rect by 16.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val rect = Rect(0, 0, view.measuredWidth, view.measuredHeight)
                outline.setRoundRect(rect, roundRadius)
            }
        }
        // Clips every child, including the GL view, to the rounded outline.
        clipToOutline = true
        setBackgroundColor(bgColor)

        setRendererStatus(RendererStatus.Initialized)

        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        printLog("[phase=init] end", false)
    }

    private fun attachBackgroundContainer() {
        printLog("[phase=attachBackgroundContainer]", false)

        FrameLayout(context).apply {
            layoutParams =
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
        }.also {
            backsplashContainer = it
            this.addView(it)
        }
    }

    private fun attachGLView() {
        printLog("[phase=attachGLView]", false)

        // If the surface is not a View, nothing is added and the method returns quietly.
        val targetGLView = glViewWrapper?.glSurface as? View ?: return

        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(targetGLView, layoutParams)
    }

    private fun setRendererStatus(rendererStatus: RendererStatus) {
        printLog("[phase=setRendererStatus] ${_rendererStatus.value} -> $rendererStatus", false)

        val oldStatus = _rendererStatus.value

        _rendererStatus.value = rendererStatus

        // Listeners run synchronously on the caller's thread after the flow value is updated, so a
        // listener reading rendererStatus already sees the new status.
        if (onRendererStatusChangedListeners.isNotEmpty()) {
            onRendererStatusChangedListeners.forEach {
                it.onRendererStatusChanged(oldStatus, rendererStatus)
            }
        }
    }

    fun addOnRendererStatusChangedListener(listener: RendererStatusListener): Boolean {
        return onRendererStatusChangedListeners.add(listener)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        printLog("[phase=bindLifecycle] lifecycleOwner=$lifecycleOwner", false)

        // Detaches the old observer from the old owner before switching, so only one owner drives
        // the hook.
        lifecycleEventObserver?.run {
            this@ZmAbsRendererView.lifecycleOwner?.lifecycle?.removeObserver(this)
        }
        this.lifecycleOwner = lifecycleOwner
        // Forwards every event to onLifecycleOwnerStatusChanged; addObserver brings a new observer
        // up to the owner's current state, so the hook may get several events at once.
        lifecycleEventObserver = LifecycleEventObserver { owner, event ->
            onLifecycleOwnerStatusChanged(owner, event)
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver!!)
    }

    override fun onAttachedToWindow() {
        printLog("[phase=onAttachedToWindow]", false)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        printLog("[phase=onDetachedFromWindow]", false)

        // Unbinding first stops lifecycle events from reaching the hook during the teardown below.
        unbindLifecycle()

        release()

        super.onDetachedFromWindow()
    }

    /**
     * Called once per init and passed to ZmVideoRenderer.
     */
    protected abstract fun onGetKeyRendererDelegate(): KeyRendererDelegate

    /**
     * Called while the status is Releasing, after the scope is cancelled and before the renderer
     * is released, so the renderer still exists during this hook.
     */
    protected abstract fun onRelease()

    protected abstract fun onStartRunning()

    /**
     * Called while the status is still Running, before any flush and before the surface is paused.
     */
    protected abstract fun onStopRunning(clearRender: Boolean)

    /**
     * Called once per init cycle, on the first positive size, after the status moved to Ready.
     */
    protected abstract fun onGLSurfaceFirstAvailable(width: Int, height: Int)

    protected abstract fun onGLSurfaceSizeChanged(width: Int, height: Int)

    protected open fun onLifecycleOwnerStatusChanged(
        owner: LifecycleOwner, event: Lifecycle.Event
    ) {
    }

    /**
     * The unit is created once per init cycle, because release clears it, and it is reused across
     * stop and start; tag and fps are captured at creation. Without a wrapper nothing is
     * scheduled.
     */
    protected open fun startRequestRender() {
        val glSurface = glViewWrapper?.glSurface ?: return
        if (schedulableUnit == null) {
            schedulableUnit = SchedulableRenderUnit(glSurface, tag, fps)
        }
        schedulableUnit?.let {
            RendererHub.scheduler.add(it)
        }
    }

    /**
     * Removes the unit from the scheduler but keeps it, so the next start re-adds the same unit.
     */
    protected open fun stopRequestRender() {
        schedulableUnit?.let {
            RendererHub.scheduler.remove(it)
        }
    }

    fun onGLViewSizeChanged(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }

        // The first positive size moves status from Initialized to Ready. Release resets glViewArea, so the next
        // init fires first-available again. Example: 0x0 is ignored, 1080x720 fires
        // first-available, 1080x720 again is ignored, 720x1080 fires size-changed.
        if (glViewArea.isEmpty()) {

            // Only Initialized advances; in any other status the size is still recorded and the
            // hook still fires, but the status stays as it is.
            if (_rendererStatus.value == RendererStatus.Initialized) {
                setRendererStatus(RendererStatus.Ready)
            }

            glViewArea.set(0, 0, width, height)

            printLog("[phase=onGLSurfaceFirstAvailable] width=$width, height=$height", false)
            onGLSurfaceFirstAvailable(width, height)
        } else {
            val previousDimens = glViewArea
            // Compares against the stored size before it is overwritten below.
            if (previousDimens.width == width && previousDimens.height == height) {
                return
            }

            // Only width and height change here; the origin stays as the first-available call set
            // it.
            glViewArea.width = width
            glViewArea.height = height
            printLog("[phase=onGLSurfaceSizeChanged] width=$width, height=$height", false)
            onGLSurfaceSizeChanged(width, height)
        }
    }

    protected fun printLog(message: String, printCallStack: Boolean) {
        val prefixBuilder = StringBuilder()
        // The prefix carries class name, identity hash, tag, group, status and GL surface hash, so
        // lines from several views can be told apart.
        prefixBuilder.append("[View][${this.javaClass.simpleName}(${this.hashCode()})]")
            .append("[tag=$tag]")
            .append("[groupIndex=$groupIndex]")
            .append("[status=${_rendererStatus.value}]")
            .append("[glView=${glViewWrapper?.glSurface?.hashCode()}]")
            .append("->")

        val finalLog = prefixBuilder.append(message).toString()
        RendererHub.log(TAG, finalLog)
        if (printCallStack) {
            // Logs the first 10 frames of the current thread's stack, which begin with
            // getStackTrace and printLog itself, so fewer than 10 frames show the callers.
            Thread.currentThread().stackTrace.take(10).forEach {
                RendererHub.log(TAG, "    at $it")
            }
        }
    }

    fun release() {
        val renderStatus = _rendererStatus.value
        // Teardown proceeds only from Initialized, Ready or Running.
        if (renderStatus == RendererStatus.UnInitialized ||
            renderStatus == RendererStatus.Releasing ||
            renderStatus == RendererStatus.Released
        ) {
            printLog(
                "[phase=release] Caution: release returns because of invalid render status, currentStatus=$renderStatus",
                false
            )
            return
        }

        if (renderStatus == RendererStatus.Running) {
            // Uses stopRunning's defaults (clear render, no flush), so onStopRunning runs before
            // onRelease.
            stopRunning()
        }

        printLog("[phase=release] start", false)

        // Set before teardown, so a re-entrant release, for example from a GL callback, and calls
        // to init or startRunning return while teardown is in progress.
        setRendererStatus(RendererStatus.Releasing)

        immediateScope?.cancel()
        immediateScope = null

        onRelease()

        videoRenderer?.release()
        videoRenderer = null
        schedulableUnit = null

        // Once the wrapper is dropped, isValidWrapper is false for every later callback from it.
        glViewWrapper = null

        groupIndex = 0

        roundRadius = 0f

        glViewArea.reset()

        RendererHub.manager.registry.unregister(this@ZmAbsRendererView)

        setRendererStatus(RendererStatus.Released)

        printLog("[phase=release] end", false)
    }

    fun removeOnRendererStatusChangedListener(listener: RendererStatusListener): Boolean {
        return onRendererStatusChangedListeners.remove(listener)
    }

    /**
     * The runnable is queued on the GL thread through queueEvent; with no wrapper it is dropped
     * without notice.
     */
    fun runOnGLThread(runnable: Runnable) {
        printLog("[phase=runOnGLThread]", false)
        glViewWrapper?.glSurface?.queueEvent(runnable)
    }

    override fun setBackgroundColor(color: Int) {
        // Recorded so that init reapplies this color after rebuilding the view.
        bgColor = color

        super.setBackgroundColor(color)
    }

    fun setRoundRadius(radius: Float) {
        // Negative radii are ignored; 0 gives square corners.
        if (radius < 0) {
            return
        }

        roundRadius = radius
        invalidateOutline()
    }

    fun startRunning() {
        val renderStatus = _rendererStatus.value
        // Allowed from Initialized or Ready, so a start can be requested before the first size
        // arrives; the work itself waits in runWhenRendererReady.
        if (renderStatus == RendererStatus.UnInitialized ||
            renderStatus == RendererStatus.Running ||
            renderStatus == RendererStatus.Releasing ||
            renderStatus == RendererStatus.Released
        ) {
            printLog(
                "[phase=startRunning] Caution: startRunning returns because of invalid render status, currentStatus=$renderStatus",
                false
            )
            return
        }

        printLog("[phase=startRunning] start", false)

        // Cancels an earlier start that is still waiting, so two calls made before the renderer is
        // ready do not both run.
        runJob?.cancel()
        // If immediateScope is null, nothing is launched and runJob becomes null.
        runJob = immediateScope?.launch {
            videoRenderer?.runWhenRendererReady {
                glViewWrapper?.resume()

                startRequestRender()

                onStartRunning()

                // Running is set last, after the surface is resumed, scheduling has started and
                // the subclass hook has run.
                setRendererStatus(RendererStatus.Running)

                printLog("[phase=startRunning] end", false)
            }
        }
    }

    fun stopRunning(clearRender: Boolean = true, flushGLCommands: Boolean = false) {
        // Cancelled before the status check, so stopping from Initialized or Ready still cancels a
        // start that is waiting for the renderer, even though the method then returns.
        runJob?.cancel()

        val renderStatus = _rendererStatus.value
        if (renderStatus == RendererStatus.UnInitialized ||
            renderStatus == RendererStatus.Initialized ||
            renderStatus == RendererStatus.Ready ||
            renderStatus == RendererStatus.Releasing ||
            renderStatus == RendererStatus.Released
        ) {
            printLog(
                "[phase=stopRunning] Caution: stopRunning returns because of invalid render status, currentStatus=$renderStatus",
                false
            )
            return
        }

        printLog("[phase=stopRunning] start, clearRender=$clearRender, flushGLCommands=$flushGLCommands", false)

        // The subclass stops first, then the optional flush, then pausing and removal from the
        // scheduler.
        onStopRunning(clearRender)

        if (flushGLCommands) {
            glViewWrapper?.flush()
        }
        glViewWrapper?.pause()

        stopRequestRender()

        // Back to Ready, not Initialized, so startRunning can follow directly.
        setRendererStatus(RendererStatus.Ready)

        printLog("[phase=stopRunning] end", false)
    }

    /**
     * Can be called repeatedly; with nothing bound it only clears the two fields.
     */
    fun unbindLifecycle() {
        printLog("[phase=unbindLifecycle]", false)
        lifecycleEventObserver?.let { observer ->
            lifecycleOwner?.lifecycle?.removeObserver(observer)
        }
        lifecycleOwner = null
        lifecycleEventObserver = null
    }

}

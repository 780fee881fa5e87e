package us.zoom.corekit.capability.renderer.gl

import android.opengl.GLSurfaceView
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import java.lang.ref.WeakReference
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import us.zoom.corekit.capability.renderer.unit.KeyRendererUnit
import us.zoom.corekit.capability.renderer.unit.ZmAbsRendererUnit
import us.zoom.corekit.capability.renderer.view.ZmAbsRendererView
import us.zoom.proguard.GlViewArea
import us.zoom.proguard.KeyRendererDelegate
import us.zoom.proguard.RendererHub
import us.zoom.zlt.zltmediacodec.ZLTHardwareDecodeManager

@StabilityInferred(parameters = 0)
internal class ZmVideoRenderer(
    private val rendererName: String,
    private val renderView: ZmAbsRendererView,
    private val keySession: KeyRendererDelegate,
    private var groupIndex: Int
) : GLSurfaceView.Renderer, GLTextureView.Renderer {

    companion object {
        private const val TAG = "ZmVideoRenderer"

        /**
         * Timeout duration for waiting for clean up.
         */
        private const val WAIT_TIMEOUT_MS = 100L
    }

    /**
     * Key video unit.
     */
    private var keyUnit: ZmAbsRendererUnit? = null

    /**
     * Frames drawn since the draw count was last logged.
     */
    private var drawCount = 0L

    /**
     * Flag for whether waiting for clean up notification from the GL Thread
     */
    @Volatile
    private var waitForCleanUp = false

    /**
     * Flag for whether the renderer is released
     */
    @Volatile
    private var released = false

    private val lock = Object()

    private fun clearKeyVideoUnitRes() {
        RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=clearKeyVideoUnitRes] keyUnit=${keyUnit}, name=$rendererName")
        keyUnit?.clearRendererRes()
    }

    private fun destroyKeyVideoUnit() {
        RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=destroyKeyVideoUnit] keyUnit=${keyUnit}, name=$rendererName")
        keyUnit?.release()
        keyUnit = null
    }

    /**
     * Whether the surface size has been set and the key video unit is created.
     */
    private val rendererReadyFlow = MutableStateFlow(false)

    /**
     * Waits for this renderer to be ready (key video unit created after a surface size change),
     * then runs the given [action].
     * If the renderer is already released, returns without running [action].
     * If [rendererReadyFlow] is already true, runs immediately.
     * If the renderer is released while waiting, does nothing.
     */
    suspend fun runWhenRendererReady(action: () -> Unit) {
        if (released) return
        RendererHub.debug(TAG, "[GL][groupIndex=$groupIndex][phase=runWhenRendererReady] waiting for rendererReadyFlow")
        rendererReadyFlow.first { it }
        RendererHub.debug(TAG, "[GL][groupIndex=$groupIndex][phase=runWhenRendererReady] resumed")
        // Checked again because release() may run while this coroutine is suspended.
        if (!released) {
            action()
        }
    }

    val isRendererReady: Boolean
        get() = rendererReadyFlow.value

    fun release() {
        RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=release] name=$rendererName")
        // Order matters: unit resources are cleared and the GL-thread clean-up finishes (or times
        // out) before the unit is released and the decode group freed.
        clearKeyVideoUnitRes()
        cleanUpNydusResOnGLThread(groupIndex)
        destroyKeyVideoUnit()
        RendererHub.decodeManager().releaseGroup(groupIndex)
        // Reset before marking released so new waiters suspend instead of running against a
        // released renderer.
        rendererReadyFlow.value = false
        released = true
        groupIndex = 0
    }

    override fun onDrawFrame(gl: GL10?) {
        if (released) {
            return
        }

        gl?.glClear(GL10.GL_COLOR_BUFFER_BIT)

        RendererHub.renderManager().markDrawn(groupIndex)

        logDrawCount()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        if (released) return
        RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=onSurfaceChanged] ${width}x${height}, name=$rendererName")
        // Unit creation and resizing run on the view's thread; width and height are captured here
        // for that later run.
        renderView.post {
            if (released) return@post
            keyUnit.let {
                if (it == null) {
                    RendererHub.info(
                        TAG,
                        "[GL][groupIndex=$groupIndex][phase=onSurfaceChanged] create key unit, name=$rendererName"
                    )
                    val keyUnit = KeyRendererUnit(keySession)
                    keyUnit.init(
                        renderView,
                        GlViewArea(0, 0, 1, 1),
                        groupIndex,
                        width,
                        height
                    )
                    this.keyUnit = keyUnit
                } else {
                    it.associatedSurfaceSizeChanged(width, height)
                }
                renderView.onGLViewSizeChanged(width, height)
                // Set only after the unit exists and the view knows its size, which resumes
                // callers of runWhenRendererReady.
                rendererReadyFlow.value = true
            }
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        if (released) return

        if (RendererHub.isHardwareDecodeEnabled()) {
            RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=onSurfaceCreated] init hardware decoder, name=$rendererName")
            ZLTHardwareDecodeManager.init(null)
        }

        RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=onSurfaceCreated] name=$rendererName")
    }

    /**
     * Posts clean up of the Nydus resources to the GL thread and waits for it, up to [WAIT_TIMEOUT_MS].
     */
    private fun cleanUpNydusResOnGLThread(groupIndex: Int) {
        RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=cleanUpNydusResOnGLThread] name=$rendererName")

        if (waitForCleanUp) {
            return
        }

        // Checked again under the lock so two concurrent callers cannot both post a clean-up. A
        // timed-out wait leaves the flag true until the runnable runs, so later calls return at
        // once.
        synchronized(lock) {
            if (waitForCleanUp) return
            waitForCleanUp = true

            // The runnable takes the group index now, so resetting the field to 0 later in
            // release() does not change which group it removes.
            renderView.runOnGLThread(CleanUpNydusResRunnable(groupIndex, rendererName, this))

            val startTime = System.currentTimeMillis()
            // Loops so that a wake-up without the flag cleared goes back to waiting.
            while (waitForCleanUp) {
                try {
                    RendererHub.debug(
                        TAG,
                        "[GL][groupIndex=$groupIndex][phase=cleanUpNydusResOnGLThread] waiting for clean up from the GLThread, name=$rendererName"
                    )
                    // Release the lock for another thread to be able to acquire
                    lock.wait(WAIT_TIMEOUT_MS)

                    // Elapsed time is measured from the first wait, so wake-ups without a notify
                    // cannot stretch the total wait much past WAIT_TIMEOUT_MS.
                    if (System.currentTimeMillis() - startTime >= WAIT_TIMEOUT_MS) {
                        RendererHub.warn(
                            TAG,
                            "[GL][groupIndex=$groupIndex][phase=cleanUpNydusResOnGLThread] waiting for clean up timeout!, name=$rendererName"
                        )
                        break
                    }
                    RendererHub.debug(
                        TAG,
                        "[GL][groupIndex=$groupIndex][phase=cleanUpNydusResOnGLThread] woken up, waitForCleanUp==$waitForCleanUp, name=$rendererName"
                    )
                } catch (e: Exception) {
                    // Ignore.
                }
            }
        }
    }

    private fun logDrawCount() {
        // log the draw count every 200 frames
        if (drawCount >= 200) {
            RendererHub.debug(TAG, "[GL][groupIndex=$groupIndex][phase=onDrawFrame] draw count=$drawCount, name=$rendererName")
            drawCount = 0
        } else {
            drawCount++
        }
    }

    /**
     * Runnable to be run on the GL Thread to clean up Nydus renderer resources.
     */
    private class CleanUpNydusResRunnable(
        private val groupIndex: Int,
        private val rendererName: String,
        renderer: ZmVideoRenderer
    ) : Runnable {

        // Held weakly so the runnable does not keep the renderer alive.
        private val rendererRef = WeakReference(renderer)

        init {
            RendererHub.info(TAG, "[GL][groupIndex=$groupIndex][phase=CleanUpNydusResRunnable] constructor, name=$rendererName")
        }

        override fun run() {
            RendererHub.info(
                TAG,
                "[GL][groupIndex=$groupIndex][phase=CleanUpNydusResRunnable] run, thread=${Thread.currentThread().name}(${Thread.currentThread().id}), name=$rendererName"
            )
            val renderer = rendererRef.get()

            // With the renderer gone there is nobody to notify, and the group is not removed.
            if (renderer == null) return

            RendererHub.renderManager().markDrawn(groupIndex)
            RendererHub.renderManager().removeGroup(groupIndex)

            // Unlocked read first; the runnable skips the lock when nobody is waiting, and checks
            // again inside it.
            if (renderer.waitForCleanUp) {
                synchronized(renderer.lock) {
                    if (renderer.waitForCleanUp) {
                        RendererHub.debug(
                            TAG,
                            "[GL][groupIndex=$groupIndex][phase=CleanUpNydusResRunnable] waitForCleanUp==true, notify main thread, name=$rendererName"
                        )
                        // Notify the main thread to break its waiting.
                        renderer.waitForCleanUp = false
                        // Wakes the thread blocked in cleanUpNydusResOnGLThread so it can leave
                        // its loop before the timeout.
                        renderer.lock.notifyAll()
                    }
                }
            }
        }
    }
}

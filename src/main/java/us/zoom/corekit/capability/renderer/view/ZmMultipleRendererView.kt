/*
 * Routes the GL surface and run-state callbacks it overrides to abstract drawing-unit hooks, one
 * hook per callback, so subclasses that manage several units do all unit bookkeeping themselves.
 */
package us.zoom.corekit.capability.renderer.view

import android.content.Context
import android.util.AttributeSet

abstract class ZmMultipleRendererView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ZmAbsRendererView(context, attrs, defStyleAttr) {

    protected abstract fun onCreateDrawingUnits(glViewWidth: Int, glViewHeight: Int)

    protected abstract fun onUpdateDrawingUnits(glViewWidth: Int, glViewHeight: Int)

    protected abstract fun onReleaseDrawingUnits()

    protected abstract fun onRunDrawingUnits()

    protected abstract fun onStopDrawingUnits(clearRender: Boolean)

    /**
     * Receives the surface size when the GL surface first appears, so subclasses can size their
     * units to it.
     */
    override fun onGLSurfaceFirstAvailable(width: Int, height: Int) {
        onCreateDrawingUnits(width, height)
    }

    override fun onGLSurfaceSizeChanged(width: Int, height: Int) {
        onUpdateDrawingUnits(width, height)
    }

    override fun onRelease() {
        onReleaseDrawingUnits()
    }

    override fun onStartRunning() {
        onRunDrawingUnits()
    }

    /**
     * clearRender is passed through unchanged; whether the last frame is wiped is up to the
     * subclass.
     */
    override fun onStopRunning(clearRender: Boolean) {
        onStopDrawingUnits(clearRender)
    }
}

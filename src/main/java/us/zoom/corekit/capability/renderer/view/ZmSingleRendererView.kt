/*
 * Manages a single rendering unit for a GL view. The unit is obtained from the subclass and
 * initialised when the surface first appears. It is resized on size changes, started through a
 * subclass hook, and stopped or released on request. The aspect mode lives on the view, so it
 * outlives release and is pushed into a new unit at creation. Release clears the reference, so the
 * next first-available callback builds a fresh unit.
 */
package us.zoom.corekit.capability.renderer.view

import android.content.Context
import android.util.AttributeSet
import us.zoom.corekit.capability.renderer.unit.ZmAbsRendererUnit
import us.zoom.proguard.GlViewArea

abstract class ZmSingleRendererView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ZmAbsRendererView(context, attrs, defStyleAttr) {

    companion object {

        const val ASPECT_MODE_LETTER_BOX = 2
        const val ASPECT_MODE_PAN_AND_SCAN = 3
    }

    /**
     * Defaults to letter box; setAspectMode only stores the value, while forceScaleToFit also
     * pushes it to a live unit, so a value set through setAspectMode reaches a unit when one is
     * next created.
     */
    private var aspectMode = ASPECT_MODE_LETTER_BOX

    var renderingUnit: ZmAbsRendererUnit? = null
        private set

    abstract fun onGetDrawingUnit(): ZmAbsRendererUnit

    fun forceScaleToFit(force: Boolean) {
        aspectMode = if (force) {
            ASPECT_MODE_PAN_AND_SCAN
        } else {
            ASPECT_MODE_LETTER_BOX
        }
        renderingUnit?.run {
            setAspectMode(this@ZmSingleRendererView.aspectMode)
        }
    }

    fun getAspectMode(): Int {
        return aspectMode
    }

    fun getRendererInfo(): Long {
        // Returns 0 while no unit exists, before the first surface or after release.
        return renderingUnit?.getRendererInfo() ?: 0
    }

    override fun onGLSurfaceFirstAvailable(width: Int, height: Int) {
        // A unit that survived an earlier surface is only resized and given a new area, not
        // recreated.
        if (renderingUnit != null) {
            onGLSurfaceSizeChanged(width, height)
        } else {
            // The unit is only published once it is fully initialized
            renderingUnit = onGetDrawingUnit().apply {
                init(
                    this@ZmSingleRendererView,
                    this@ZmSingleRendererView.createRendererUnitArea(this@ZmSingleRendererView.glViewArea),
                    this@ZmSingleRendererView.groupIndex,
                    width,
                    height
                )
                setAspectMode(this@ZmSingleRendererView.aspectMode)
            }
        }
    }

    override fun onGLSurfaceSizeChanged(width: Int, height: Int) {
        renderingUnit?.apply {
            associatedSurfaceSizeChanged(width, height)
            // The area is recomputed from the view's current glViewArea after every size change.
            updateRendererInfo(createRendererUnitArea(this@ZmSingleRendererView.glViewArea))
        }
    }

    override fun onRelease() {
        renderingUnit?.release()
        renderingUnit = null
    }

    abstract fun createRendererUnitArea(glViewArea: GlViewArea): GlViewArea?

    abstract fun onRunDrawingUnit(unit: ZmAbsRendererUnit)

    override fun onStartRunning() {
        renderingUnit?.also {
            onRunDrawingUnit(it)
        }
    }

    override fun onStopRunning(clearRender: Boolean) {
        renderingUnit?.stopRunning(clearRender)
    }

    fun setAspectMode(aspectMode: Int) {
        this.aspectMode = aspectMode
    }
}

// Stands in for a missing part of the meeting SDK: the renderer engine's drawing unit, one area of a renderer view's GL
// surface. It keeps its area, group and size in memory; there is no native renderer behind it (renderer info 0).
package us.zoom.corekit.capability.renderer.unit

import us.zoom.corekit.capability.renderer.view.ZmAbsRendererView
import us.zoom.proguard.GlViewArea
import us.zoom.proguard.KeyRendererDelegate

abstract class ZmAbsRendererUnit(
    val attachToCapability: Boolean,
    val renderUnitSession: KeyRendererDelegate?,
    val isKeyRenderer: Boolean,
    val requireRendererOnStart: Boolean
) {
    private var id = ""
    var renderView: ZmAbsRendererView? = null
        private set
    var area: GlViewArea? = null
        private set
    var groupIndex = 0
        private set
    var surfaceWidth = 0
        private set
    var surfaceHeight = 0
        private set
    private var aspectMode = 0
    var isRunning = false
        protected set
    var isReleased = false
        private set

    fun getId(): String = id

    fun setId(id: String) {
        this.id = id
    }

    fun init(renderView: ZmAbsRendererView, renderInfo: GlViewArea?, groupIndex: Int, glViewWidth: Int, glViewHeight: Int) {
        this.renderView = renderView
        this.area = renderInfo
        this.groupIndex = groupIndex
        surfaceWidth = glViewWidth
        surfaceHeight = glViewHeight
        isReleased = false
    }

    fun setAspectMode(aspectMode: Int) {
        this.aspectMode = aspectMode
    }

    fun getAspectMode(): Int = aspectMode

    /** The native renderer's handle; none stands behind this unit. */
    fun getRendererInfo(): Long = 0

    fun associatedSurfaceSizeChanged(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
    }

    fun updateRendererInfo(area: GlViewArea?) {
        this.area = area
    }

    fun stopRunning(clearRender: Boolean) {
        isRunning = false
        if (clearRender) clearRenderer()
    }

    fun clearRenderer() = Unit

    fun clearRendererRes() = Unit

    fun release() {
        isRunning = false
        renderView = null
        isReleased = true
    }
}

// Stands in for a missing part of the meeting SDK: the renderer engine's drawing unit that shows one user's video stream.
// It keeps its extensions, background, corner radius and bound stream in memory; no native renderer draws them.
package us.zoom.component.businessline.meeting.render.unit

import us.zoom.corekit.capability.renderer.unit.ZmAbsRendererUnit
import us.zoom.proguard.GalleryItem

class ZmVideoStreamRenderUnit(attachToCapability: Boolean, requireRendererOnStart: Boolean) :
    ZmAbsRendererUnit(attachToCapability, null, false, requireRendererOnStart) {
    val extensions = mutableListOf<Any>()
    var fillColor = 0
        private set
    @set:JvmName("updateRoundCorner")
    var roundCorner = 0
    var stream: GalleryItem? = null
        private set

    @get:JvmName("unitId")
    @set:JvmName("unitId")
    var id: String
        get() = getId()
        set(value) = setId(value)

    fun addExtension(extension: Any) {
        extensions += extension
    }

    fun setBackgroundColor(color: Int) {
        fillColor = color
    }

    fun setRoundCorner(radius: Int) {
        this.roundCorner = radius
    }

    // Binding a stream starts the unit on it.
    fun bindStream(stream: GalleryItem) {
        this.stream = stream
        isRunning = true
    }
}

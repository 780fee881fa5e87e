// Stands in for a missing part of the meeting SDK: the pan boundaries last worked out for one canvas size, image size
// and scale.
package us.zoom.component.businessline.meeting.feature.share.outer.ui.view

import androidx.compose.ui.unit.IntSize

data class BoundariesCache(
    val canvasSize: IntSize,
    val imageSize: IntSize,
    val scale: Float,
    val boundaries: Boundaries
) {
    fun matches(canvasSize: IntSize, imageSize: IntSize, scale: Float): Boolean =
        this.canvasSize == canvasSize && this.imageSize == imageSize && this.scale == scale

    companion object {
        /** Matches no real canvas, so the first gesture works the boundaries out. */
        fun empty() = BoundariesCache(IntSize(-1, -1), IntSize(-1, -1), -1f, Boundaries(0f, 0f, 0f, 0f))
    }
}

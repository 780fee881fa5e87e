// Stands in for a missing part of the meeting SDK: maps a point of the viewer onto the shared content.
package us.zoom.proguard

interface ShareViewportAdapter {
    fun convertPoint(x: Float, y: Float): Pair<Float, Float>

    fun hitTest(x: Float, y: Float): Boolean

    fun getShareSourceId(): Long
}

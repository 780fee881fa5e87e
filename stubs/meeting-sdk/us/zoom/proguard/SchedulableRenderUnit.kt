// Stands in for a missing part of the meeting SDK: a GL surface that the render scheduler asks to redraw at its frame rate.
package us.zoom.proguard

import android.opengl.GLSurfaceView

class SchedulableRenderUnit(val glSurface: GLSurfaceView, val tag: String, val fps: Float) {

    val intervalMs: Long
        get() = if (fps > 0) (1000 / fps).toLong() else 40L

    fun requestRender() {
        glSurface.requestRender()
    }
}

// Stands in for a missing part of the meeting SDK: its texture-backed GL view, here a plain GLSurfaceView.
package us.zoom.corekit.capability.renderer.gl

import android.content.Context
import android.opengl.GLSurfaceView

class GLTextureView(context: Context) : GLSurfaceView(context) {

    interface Renderer : GLSurfaceView.Renderer
}

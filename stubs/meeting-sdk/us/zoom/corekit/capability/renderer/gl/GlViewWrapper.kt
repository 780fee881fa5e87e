// Stands in for a missing part of the meeting SDK: the renderer engine's wrapper around a renderer view's GL surface.
package us.zoom.corekit.capability.renderer.gl

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.SurfaceHolder
import android.view.View

/**
 * Wraps a GLES 2.0 GLSurfaceView, translucent with an RGBA8888 config if asked, that renders only
 * on request. It tells its listener before the view detaches, and on surface destruction, in that
 * order, before the surface and then the context go.
 */
class GlViewWrapper(
    context: Context,
    private val listener: GlViewListener,
    useTextureView: Boolean,
    supportTransparent: Boolean
) {

    interface GlViewListener {
        fun beforeGLViewDetachedFromWindow(sourceGLView: GlViewWrapper)
        fun beforeGLSurfaceDestroyed(sourceGLView: GlViewWrapper)
        fun beforeGLContextDestroyed(sourceGLView: GlViewWrapper)
    }

    val glSurface: GLSurfaceView = if (useTextureView) GLTextureView(context) else GLSurfaceView(context)

    init {
        glSurface.setEGLContextClientVersion(2)
        if (supportTransparent) {
            glSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            glSurface.holder.setFormat(PixelFormat.TRANSLUCENT)
        }
        glSurface.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                listener.beforeGLViewDetachedFromWindow(this@GlViewWrapper)
            }
        })
        glSurface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = Unit
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                listener.beforeGLSurfaceDestroyed(this@GlViewWrapper)
                listener.beforeGLContextDestroyed(this@GlViewWrapper)
            }
        })
    }

    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        glSurface.setRenderer(renderer)
        glSurface.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }

    fun resume() {
        glSurface.onResume()
    }

    fun pause() {
        glSurface.onPause()
    }

    fun flush() {
        glSurface.queueEvent { GLES20.glFlush() }
    }
}

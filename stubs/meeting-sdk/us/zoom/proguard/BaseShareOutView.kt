// Stands in for a missing part of the meeting SDK: the base of the shared-out content views: a frame whose drawing is
// the shared frame; capture follows start and stop, and a change of the content asks for a new frame.
package us.zoom.proguard

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout

abstract class BaseShareOutView(protected val onContentChanged: () -> Unit, context: Context) : FrameLayout(context), ShareOutView {
    var capturing = false
        private set

    /** Annotation can be drawn over the content. */
    open fun supportsAnnotation(): Boolean = true

    override fun getShareContentWidth(): Int = width
    override fun getShareContentHeight(): Int = height
    override fun drawTo(canvas: Canvas) = draw(canvas)
    override fun start() { capturing = true }
    override fun pause() { capturing = false }
    override fun resume() { capturing = true }
    override fun stop() { capturing = false }
    override fun release() = removeAllViews()
    override fun onVideoRotationChanged() = onContentChanged()
    override fun onToolbarVisibilityChanged(isVisible: Boolean, toolbarHeight: Int, isInHalfOpenMode: Boolean) = Unit
}

// Stands in for a missing part of the meeting SDK: a view of content that this device shares out, as the share-out
// screen drives it: its size, its capture (start, pause, resume, stop) and drawing it into the shared frame.
package us.zoom.proguard

import android.graphics.Canvas

interface ShareOutView {
    fun getShareContentWidth(): Int
    fun getShareContentHeight(): Int
    fun drawTo(canvas: Canvas)
    fun start()
    fun pause()
    fun resume()
    fun stop()
    fun release()
    fun onVideoRotationChanged()
    fun onToolbarVisibilityChanged(isVisible: Boolean, toolbarHeight: Int, isInHalfOpenMode: Boolean)
}

// Stands in for a missing part of the meeting SDK: the share viewer's touches.
package us.zoom.proguard

interface ShareGestureListener {
    fun onTouch(x: Float, y: Float)

    fun onTouchEnd()
}

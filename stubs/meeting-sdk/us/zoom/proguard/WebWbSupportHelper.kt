// Stands in for a missing part of the meeting SDK: whether the meeting allows the web whiteboard, from the whiteboard controller's state.
package us.zoom.proguard

object WebWbSupportHelper {
    fun isSupported(): Boolean = WebWbManager.controller.isWhiteboardEnabled()
    fun isRestricted(): Boolean = false
    fun isBlocked(): Boolean = WebWbManager.controller.isBlocked()
}

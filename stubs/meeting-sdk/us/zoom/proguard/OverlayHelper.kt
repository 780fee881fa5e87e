// Stands in for a missing part of the meeting SDK: a device maker's own draw-over-apps permission helper; none on a
// plain Android device.
package us.zoom.proguard

import android.content.Context

class OverlayHelper private constructor() {
    fun isAvailable(): Boolean = false
    fun canDrawOverlays(): Boolean = false
    fun requestDrawOverlaysPermission(context: Context) = Unit
    fun stopDrawOverlaysPermissionListener(context: Context) = Unit

    companion object {
        private val instance = OverlayHelper()
        @JvmStatic fun getInstance(): OverlayHelper = instance
    }
}

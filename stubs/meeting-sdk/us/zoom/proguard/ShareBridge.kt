// Stands in for a missing part of the meeting SDK: the bridge that carries a share to an external display. No display
// is bridged without the engine.
package us.zoom.proguard

import android.content.Context

class ShareBridge private constructor() {
    private var active = false

    fun isActive(): Boolean = active

    fun stop(context: Context) {
        active = false
    }

    companion object {
        private val instance = ShareBridge()

        @JvmStatic fun getInstance(): ShareBridge = instance
    }
}

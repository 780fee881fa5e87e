// Stands in for a missing part of the meeting SDK: the engine's hardware video decoder; there is none behind it.
package us.zoom.zlt.zltmediacodec

import android.content.Context

object ZLTHardwareDecodeManager {
    var isInitialized = false
        private set

    @JvmStatic
    fun init(context: Context?) {
        isInitialized = true
    }
}

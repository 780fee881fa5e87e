// Stands in for a missing part of the meeting SDK: the phone engine's call manager (no engine: calling is off).
package us.zoom.zphone.server

class CmmSIPCallManager private constructor() {
    fun isSipCallEnabled(): Boolean = false

    fun isAudioSourceRouteEnabled(): Boolean = false

    companion object {
        private val instance = CmmSIPCallManager()

        @JvmStatic fun getInstance(): CmmSIPCallManager = instance
    }
}

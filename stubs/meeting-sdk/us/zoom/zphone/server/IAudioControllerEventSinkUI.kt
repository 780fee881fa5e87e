// Stands in for a missing part of the meeting SDK: the phone engine's audio-controller event sink (no engine, so no native handle).
package us.zoom.zphone.server

class IAudioControllerEventSinkUI private constructor() : ISIPBaseListenerUI() {
    override fun nativeInit(): Long = 0

    override fun nativeUninit() {
        mNativeHandler = 0
    }

    companion object {
        private val instance by lazy { IAudioControllerEventSinkUI() }

        @JvmStatic fun getSharedInstance(): IAudioControllerEventSinkUI = instance
    }
}

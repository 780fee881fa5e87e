// Stands in for a missing part of the meeting SDK: the phone's default audio route manager.
package us.zoom.zphone.server

class DefaultSipAudioRouteMgr private constructor() : SipAudioRouteMgr {
    companion object {
        private val instance = DefaultSipAudioRouteMgr()

        @JvmStatic fun getInstance(): DefaultSipAudioRouteMgr = instance
    }
}

// Stands in for a missing part of the meeting SDK: the phone engine's module creator (no engine, so no audio controller).
package us.zoom.zphone.server

class ISIPModuleCreator private constructor() {
    fun getAudioController(): IAudioController? = null

    companion object {
        private val instance = ISIPModuleCreator()

        @JvmStatic fun getInstance(): ISIPModuleCreator? = instance
    }
}

// Stands in for a missing part of the meeting SDK: hands out the meeting audio's status.
package us.zoom.proguard

class AudioStatusProvider private constructor() {
    private val audioStatus = AudioStatusEvents()

    fun getAudioStatus(): AudioStatusEvents = audioStatus

    companion object {
        private val instance = AudioStatusProvider()

        @JvmStatic fun getInstance(): AudioStatusProvider = instance
    }
}

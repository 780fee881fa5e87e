// Stands in for a missing part of the meeting SDK: the meeting's audio objects per meeting instance; with no meeting engine there is no audio object.
package com.belrozo.videobox.confapp.meeting.audio

class ZmAudioMultiInstHelper private constructor() {
    fun getCurrentAudioObj(): Any? = null

    // 1 is the default (main) meeting instance.
    fun getCurrentConfInstType(): Int = 1

    companion object {
        private val instance = ZmAudioMultiInstHelper()

        @JvmStatic fun getInstance(): ZmAudioMultiInstHelper = instance
    }
}

// Stands in for a missing part of the meeting SDK: the meeting's audio output as the top bar's menu reads it.
package us.zoom.proguard

class AudioOutputDataSource {
    class AudioController {
        val outputState = AudioOutputState()
    }

    val audioController = AudioController()
}

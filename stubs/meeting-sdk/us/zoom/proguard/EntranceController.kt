// Stands in for a missing part of the meeting SDK: follows the engine's entrance events for a page; without the engine none come.
package us.zoom.proguard

class EntranceController(private val callback: EntranceCallback) {
    interface EntranceCallback {
        fun onJsMessage(js: JsResponse)
        fun onEntranceClosed()
    }

    private val entrances = mutableListOf<Int>()
    private var paused = false

    fun register(entranceIds: List<Int>) {
        entrances.addAll(entranceIds)
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun destroy() {
        entrances.clear()
    }
}

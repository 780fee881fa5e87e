// Stands in for a missing part of the meeting SDK: the phone engine's new-call fan-out (no built file observes it).
package us.zoom.proguard

class CallGenerationNotifier private constructor() {
    fun onNewCallGenerated(callId: String, type: Int) {}

    companion object {
        private val instance = CallGenerationNotifier()

        @JvmStatic fun getInstance(): CallGenerationNotifier = instance
    }
}

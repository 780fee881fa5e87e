// Stands in for a missing part of the meeting SDK: the phone engine's call-status fan-out (no built file observes it).
package us.zoom.proguard

class CallStatusNotifier private constructor() {
    fun onCallStatusUpdate(callId: String, status: Int) {}

    fun onCallTerminate(callId: String, reason: Int) {}

    fun onHangupAllCallsResult(success: Boolean) {}

    fun onNewCallGenerated(callId: String, type: Int) {}

    companion object {
        private val instance = CallStatusNotifier()

        @JvmStatic fun getInstance(): CallStatusNotifier = instance
    }
}

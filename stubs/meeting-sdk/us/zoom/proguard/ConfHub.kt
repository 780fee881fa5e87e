// Stands in for a missing part of the meeting SDK: the meeting's notification streams that the toolbar follows
// (AI interpreter, recording, whiteboard, interpretation); without the engine nothing is posted to them.
package us.zoom.proguard

object ConfHub {
    class Events {
        private val aiInterpreterStatus = EventChannel<AiInterpreterStatus>()
        private val aiDualMode = EventChannel<AiInterpreterDualModeState>()
        private val recordingState = EventChannel<Int>()
        private val wbStatus = EventChannel<Int>()
        private val interpreterStatus = EventChannel<Int>()

        fun aiInterpreterStatus() = aiInterpreterStatus
        fun aiDualMode() = aiDualMode
        fun recordingState() = recordingState
        fun wbStatus() = wbStatus
        fun interpreterStatus() = interpreterStatus
    }

    private val events = Events()

    fun events(): Events = events
}

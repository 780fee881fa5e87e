// Stands in for a missing part of the meeting SDK: where the capture of the shared content's frames stands.
package us.zoom.proguard

sealed class CapturingFrameState {
    object Started : CapturingFrameState()
    object Paused : CapturingFrameState()
    object Resumed : CapturingFrameState()
    object Stopped : CapturingFrameState()
}

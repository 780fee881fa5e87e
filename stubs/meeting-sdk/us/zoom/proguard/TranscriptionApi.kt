// Stands in for a missing part of the meeting SDK: the meeting engine's transcription API; no engine here: it keeps what the screens tell it.
package us.zoom.proguard

import com.belrozo.videobox.confapp.ConfAppProtos

class TranscriptionApi {
    var isTranscriptShowing = false
        private set

    fun setTranscriptShown(shown: Boolean) { isTranscriptShowing = shown }
    fun setTranscriptShowing(shown: Boolean) { isTranscriptShowing = shown }
    fun setUiVisible(visible: Boolean) { isTranscriptShowing = visible }

    /** With no host known to the engine, asking the host to stop is not possible. */
    fun stopButtonState(): StopButtonState =
        StopButtonState(ConfAppProtos.AskStopTranscriptButtonNotClickableReason.ASK_STOP_TRANSCRIPT_BUTTON_NOT_CLICKABLE_NO_HOST_IN_MEETING)

    class StopButtonState(private val reason: ConfAppProtos.AskStopTranscriptButtonNotClickableReason) {
        fun notClickableReason(): ConfAppProtos.AskStopTranscriptButtonNotClickableReason = reason
    }
}

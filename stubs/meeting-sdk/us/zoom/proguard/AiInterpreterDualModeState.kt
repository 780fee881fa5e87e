// Stands in for a missing part of the meeting SDK: the AI interpreter's state as its status use case builds it (started,
// speaking, speaker mode, meeting interpreter, dual mode available); the engine sets it.
package us.zoom.proguard

data class AiInterpreterDualModeState(
    val interpreterStarted: Boolean = false,
    val speakingOn: Boolean = false,
    val speakerModeOn: Boolean = false,
    val mtgInterpreterOn: Boolean = false,
    val dualModeAvailable: Boolean = false,
) {
    // The interpreter runs for this user or the whole meeting; speaker mode runs when speaking or the speaker path is on.
    val isInterpreterOn: Boolean get() = interpreterStarted || mtgInterpreterOn
    val isSpeakerModeOn: Boolean get() = speakerModeOn || speakingOn
    val isOn: Boolean get() = isInterpreterOn || isSpeakerModeOn
}

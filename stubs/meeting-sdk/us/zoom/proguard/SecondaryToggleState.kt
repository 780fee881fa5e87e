// Stands in for a missing part of the meeting SDK: the start panel's summary switch with its new-transcript switch.
package us.zoom.proguard

data class SecondaryToggleState(
    val title: Int = 0,
    val isToggleChecked: Boolean = false,
    val isVisible: Boolean = false,
    val isClickable: Boolean = false,
    val newTranscript: TranscriptToggleState = TranscriptToggleState(),
)

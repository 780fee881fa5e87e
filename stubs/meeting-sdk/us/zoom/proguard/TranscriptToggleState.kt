// Stands in for a missing part of the meeting SDK: the start panel's new-transcript switch under the summary.
package us.zoom.proguard

data class TranscriptToggleState(val isToggleChecked: Boolean = false, val isVisible: Boolean = false, val isClickable: Boolean = false)

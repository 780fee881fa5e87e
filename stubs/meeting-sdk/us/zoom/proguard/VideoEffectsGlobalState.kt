// Stands in for a missing part of the meeting SDK: the state the video-effects pages share (whether the items may be edited, and are).
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class VideoEffectsGlobalState {
    private val editable = MutableStateFlow(false)
    private val editing = MutableStateFlow(false)

    fun getEditable(): StateFlow<Boolean> = editable
    fun setEditable(value: Boolean) { editable.value = value }
    fun getEditing(): StateFlow<Boolean> = editing

    // The top-right Edit/Cancel button switches editing.
    fun topRightBtnState(): MutableStateFlow<Boolean> = editing
}

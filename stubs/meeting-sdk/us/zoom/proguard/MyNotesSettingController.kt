// Stands in for a missing part of the meeting SDK: the host's My Notes settings of the meeting: whether participants may
// transcribe into My Notes and who may open those notes. The choices are kept in memory; no engine is told.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MyNotesSettingController(private val participantAccessOptions: List<String>) {

    data class UiState(
        val showTranscriptSetting: Boolean = true,
        val isMyNotes: Boolean = true,
        val isWebinar: Boolean = FeatureFlags2.isWebinar(),
        val transcriptDescription: String? = null,
        val isTranscriptToggleEnabled: Boolean = true,
        val isTranscriptOn: Boolean = false,
        val participantAccessOptions: List<String> = emptyList(),
        val selectedAccessIndex: Int = 0,
        val isParticipantAccessEnabled: Boolean = false,
    )

    private val state = MutableStateFlow(UiState(participantAccessOptions = participantAccessOptions))
    val uiState: StateFlow<UiState> = state

    // The switch passes the value it showed; access can be chosen only while transcription is on.
    fun onToggleTranscribeInMyNotes(currentValue: Boolean) {
        state.value = state.value.copy(isTranscriptOn = !currentValue, isParticipantAccessEnabled = !currentValue)
    }

    fun onParticipantAccessSelected(index: Int) {
        if (index in participantAccessOptions.indices) state.value = state.value.copy(selectedAccessIndex = index)
    }
}

// Stands in for a missing part of the meeting SDK: what the meeting's status bar asks of its status controller: the encryption label and the timers.
package us.zoom.proguard

import androidx.compose.runtime.MutableState

interface IMeetingStatusController {
    val encryptionState: MutableState<EncryptionUiState?>
    val encryptionLabelState: MutableState<MeetingStatusUiState?>

    fun initialize()

    fun release()

    fun stopMeetingConnectedTimer()

    fun refreshMeetingConnectedTimer()

    fun stopRemainingTimer()

    fun monitorEncryptionState(enable: Boolean)

    fun refreshEncryptionLabel()

    fun updateRemainingTimer(time: String)
}

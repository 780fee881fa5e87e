// Stands in for a missing part of the meeting SDK: the engine's cloud recording; without the engine this user may not
// record, nothing is recorded and every command fails.
package us.zoom.proguard

object CmrStatus {
    fun canStartCmr(): Boolean = false
    fun canControlCmr(): Boolean = false
    fun canParticipantStartCmr(): Boolean = false
    fun canRequestHostToRecord(): Boolean = false
    fun isRecordingInProgress(): Boolean = false
    fun isCmrPaused(): Boolean = false
    fun hasHostInMeeting(): Boolean = false
    fun showPauseAndResumeEntrance(): Boolean = false
    fun isSmartRecordingEnabled(): Boolean = false
    fun isSmartRecordingEntranceEnabled(): Boolean = false
    fun isRecordingDisabledByInfoBarrier(): Boolean = false
    fun isStartRecordingBlocked(): Boolean = true
    fun getCmrPrivilegeStatus(): Int = 6
    fun getCmrPrivilegeTip(status: Int): String = ""
    fun startRecording(): Boolean = false
    fun pauseRecording(): Boolean = false
    fun resumeRecording(): Boolean = false
}

// Stands in for a missing part of the meeting SDK: the engine's cloud recording. Without the engine this user may not
// record, no host is in the meeting and nothing is recorded; the engine's answers are kept in memory, so whoever sets
// them reads them back, and the recording commands change the recording state only where this user may record.
package us.zoom.proguard

object CmrStatus {
    data class Answers(
        val startAllowed: Boolean = false,
        val controlAllowed: Boolean = false,
        val participantStartAllowed: Boolean = false,
        val requestHostAllowed: Boolean = false,
        val hostInMeeting: Boolean = false,
        val pauseResumeShown: Boolean = false,
        val smartRecording: Boolean = false,
        val smartRecordingEntrance: Boolean = false,
        val infoBarrier: Boolean = false,
        // 0: this user may ask the host; 6: asking is not offered.
        val privilegeStatus: Int = 6,
    )

    var answers = Answers()
    private var recording = false
    private var paused = false

    fun canStartCmr(): Boolean = answers.startAllowed
    fun canControlCmr(): Boolean = answers.controlAllowed
    fun canParticipantStartCmr(): Boolean = answers.participantStartAllowed
    fun canRequestHostToRecord(): Boolean = answers.requestHostAllowed
    fun isRecordingInProgress(): Boolean = recording
    fun isCmrPaused(): Boolean = paused
    fun hasHostInMeeting(): Boolean = answers.hostInMeeting
    fun showPauseAndResumeEntrance(): Boolean = answers.pauseResumeShown
    fun isSmartRecordingEnabled(): Boolean = answers.smartRecording
    fun isSmartRecordingEntranceEnabled(): Boolean = answers.smartRecordingEntrance
    fun isRecordingDisabledByInfoBarrier(): Boolean = answers.infoBarrier
    fun isStartRecordingBlocked(): Boolean = !answers.startAllowed && !answers.participantStartAllowed
    fun getCmrPrivilegeStatus(): Int = answers.privilegeStatus

    // The engine's own explanation of a privilege status; it has none here.
    fun getCmrPrivilegeTip(status: Int): String = ""

    fun startRecording(): Boolean = (!isStartRecordingBlocked() && !recording).also { if (it) recording = true }
    fun pauseRecording(): Boolean = (answers.controlAllowed && recording && !paused).also { if (it) paused = true }
    fun resumeRecording(): Boolean = (answers.controlAllowed && paused).also { if (it) paused = false }
}

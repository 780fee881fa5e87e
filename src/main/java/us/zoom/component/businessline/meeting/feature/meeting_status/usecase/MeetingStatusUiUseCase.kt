/*
 * Publishes a nullable timer state for the meeting status bar and builds the encryption badge
 * state from values read from the meeting SDK. refreshMeetingConnectedTimer reads a stored
 * preference, sets the timer's visibility and either starts a once-per-second loop on the host's
 * lifecycle scope or stops it. stopMeetingConnectedTimer and release cancel that loop and reset
 * the state to null, while setDisplayTime can replace the loop's output with fixed text.
 * getEncryptionUiState does not touch the timer state; it reads its flags fresh on each call. The
 * provider accessors look up the SDK singleton on every access instead of keeping a reference.
 */
package us.zoom.component.businessline.meeting.feature.meeting_status.usecase

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.AvatarColors
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfTimerApi
import us.zoom.proguard.EncryptionUiState
import us.zoom.proguard.LifecycleScopeHost
import us.zoom.proguard.MeetingInfoManager
import us.zoom.proguard.MeetingLinkProvider
import us.zoom.proguard.MeetingTimerState
import us.zoom.proguard.ZmDateFormatter
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class MeetingStatusUiUseCase(private val host: LifecycleScopeHost) : LifecycleScopeHost {

    companion object {
        private const val TAG = "MeetingStatusUiUseCase"
    }

    /**
     * A null value means no timer is shown; the stop, release and clear paths all return it to
     * null.
     */
    private val uiStateFlow = MutableStateFlow<MeetingTimerState?>(null)
    private val uiState: StateFlow<MeetingTimerState?> = uiStateFlow.asStateFlow()
    /**
     * The single running ticker, checked before launching so repeated refresh calls do not start a
     * second loop.
     */
    private var refreshTimerJob: Job? = null

    /**
     * Delegates to the host, so the ticker can only run while the host supplies a scope.
     */
    override val lifecycleScope: CoroutineScope?
        get() = host.lifecycleScope

    // ==================== Provider Accessors ====================
    private val meetingInfoProvider: MeetingInfoManager
        get() = ZmMeetingSDKMgr.getInstance().getMeetingService().getMeetingInfoManager()

    /**
     * Like the other accessors, this is a getter, so each use goes back through
     * ZmMeetingSDKMgr.getInstance().
     */
    private val encryptionApi: MeetingLinkProvider
        get() = ZmMeetingSDKMgr.getInstance().getMeetingService().getMeetingLinkProvider()

    private val confTimerApi: ConfTimerApi
        get() = ZmMeetingSDKMgr.getInstance().getMeetingService().getConfTimerApi()

    private val confInstInfo: ConfInstInfo
        get() = ZmMeetingSDKMgr.getInstance().getMeetingService().getConfInstInfo()

    // ==================== Public Entry Points ====================

    /**
     * Get current UI state.
     */
    fun getUiState(): StateFlow<MeetingTimerState?> = uiState

    /**
     * Start or stop the conference timer depending on the timer preference.
     */
    fun refreshMeetingConnectedTimer() {
        // The default is false, so a missing preference hides the timer.
        if (PreferenceUtil.readBooleanValue("show_timer_enabled", false)) {
            ZmLog.e(TAG, "[refreshMeetingConnectedTimer] should show timer")
            encryptionApi.setMeetingTimerVisible(confInstInfo, true)
            // Returns only after the timer has been made visible; a cancelled or finished job
            // falls through and is replaced.
            refreshTimerJob?.takeIf { it.isActive }?.let { return }
            // Updates the displayed duration once per second while the scope is active.
            refreshTimerJob = lifecycleScope?.launch {
                while (isActive) {
                    // Each tick reads the connected duration again instead of counting ticks, so a
                    // late tick still shows the right elapsed time.
                    uiStateFlow.update { buildDurationState() }
                    // delay is cancellable, so cancelling the job ends the loop here as well as at
                    // the isActive check.
                    delay(1000L)
                }
            }
        } else {
            ZmLog.e(TAG, "[refreshMeetingConnectedTimer] should hide timer")
            encryptionApi.setMeetingTimerVisible(confInstInfo, false)
            stopMeetingConnectedTimer()
        }
    }

    /**
     * Stop conference timer task.
     */
    fun stopMeetingConnectedTimer() {
        ZmLog.e(TAG, "[stopMeetingConnectedTimer]")
        // The job is cancelled before the state is cleared so the ticker does not write a duration
        // over the null set below.
        refreshTimerJob?.cancel()
        refreshTimerJob = null
        uiStateFlow.update { null }
    }

    /**
     * Clear UI state if timer display is active.
     */
    fun clearIfTimerShown() {
        var currentState = uiStateFlow.value
        // A null state, or one whose isTimerShown() is false, is left unchanged.
        if (currentState != null && currentState.isTimerShown()) {
            uiStateFlow.update { null }
        }
    }

    /**
     * Set display time value.
     */
    fun setDisplayTime(time: String) {
        // When AvatarColors.isEnabled() is false the call does nothing: the ticker keeps running
        // and the state keeps its value.
        if (AvatarColors.isEnabled()) {
            refreshTimerJob?.cancel()
            refreshTimerJob = null
            // The ticker is stopped first so its next update does not overwrite this fixed text;
            // the third argument is true here and false in buildDurationState.
            uiStateFlow.update { MeetingTimerState(true, time, true) }
        }
    }

    private fun buildDurationState(): MeetingTimerState {
        val duration = confTimerApi.getConnectedDuration(confInstInfo)
        return MeetingTimerState(true, ZmDateFormatter.formateDuration(duration), false)
    }

    /**
     * Release resources.
     */
    fun release() {
        ZmLog.e(TAG, "[release]")
        refreshTimerJob?.cancel()
        refreshTimerJob = null
        uiStateFlow.value = null
    }

    /**
     * Build encryption UI state.
     */
    fun getEncryptionUiState(): EncryptionUiState {
        // All five flags are fetched before the decision and logged together, so the log shows
        // every input behind the result.
        val isE2eeMeeting = meetingInfoProvider.isE2eeMeeting(confInstInfo)
        val encryptionType = meetingInfoProvider.getEncryptionAlgType(confInstInfo)
        val isSuperPrivateMeeting = meetingInfoProvider.isPrivateModeMeeting(confInstInfo)
        val hasUnencryptedData = encryptionApi.hasUnencryptedData(confInstInfo)
        val hasMeshUnSignedParticipants = encryptionApi.hasMeshUnSignedParticipants(confInstInfo)

        ZmLog.e(
            TAG,
            "[getEncryptionUiState] isE2eeMeeting:$isE2eeMeeting, " +
                "algType:$encryptionType, " +
                "isPrivateModeMeeting:$isSuperPrivateMeeting, " +
                "hasUnencryptedData:$hasUnencryptedData, " +
                "hasMeshUnSignedParticipants:$hasMeshUnSignedParticipants"
        )

        val labelRes: Int?
        val iconRes: Int?
        when {
            // Branch order sets priority: unsigned mesh participants outrank E2EE, which outranks
            // the algorithm type. For example, an E2EE meeting with unsigned mesh participants
            // gets the exceptions label.
            hasMeshUnSignedParticipants -> {
                labelRes = R.string.zm_has_excptions_ax_421788
                // In every branch, private mode changes only the icon variant, never the label.
                iconRes = if (isSuperPrivateMeeting) {
                    R.drawable.ic_unencrypted_private
                } else {
                    R.drawable.ic_status_unencrypted
                }
            }

            isE2eeMeeting -> {
                labelRes = R.string.zm_e2e_meeting_encryption_msg_171869
                iconRes = if (isSuperPrivateMeeting) {
                    R.drawable.icon_topbar_e2e_private
                } else {
                    R.drawable.ic_status_encryption_e2e
                }
            }

            // Type 1 does not consult hasUnencryptedData.
            encryptionType == 1 -> {
                labelRes = R.string.zm_lbl_encryption_ecb_155209
                iconRes = if (isSuperPrivateMeeting) {
                    R.drawable.icon_topbar_encryption_ecb
                } else {
                    R.drawable.ic_status_encryption_ecb
                }
            }

            // With type 2, hasUnencryptedData picks the exceptions label or the gcm label, and
            // private mode only picks the icon. For example, private mode with unencrypted data
            // gives the exceptions label with ic_unencrypted_private.
            encryptionType == 2 -> {
                labelRes = if (isSuperPrivateMeeting) {
                    if (hasUnencryptedData) {
                        R.string.zm_has_excptions_ax_421788
                    } else {
                        R.string.zm_lbl_encryption_gcm_155209
                    }
                } else {
                    if (hasUnencryptedData) {
                        R.string.zm_has_excptions_ax_421788
                    } else {
                        R.string.zm_lbl_encryption_gcm_155209
                    }
                }
                iconRes = if (isSuperPrivateMeeting) {
                    if (hasUnencryptedData) {
                        R.drawable.ic_unencrypted_private
                    } else {
                        R.drawable.icon_topbar_encryption_gcm
                    }
                } else {
                    if (hasUnencryptedData) {
                        R.drawable.ic_status_unencrypted
                    } else {
                        R.drawable.ic_status_encryption_gcm
                    }
                }
            }

            else -> {
                // Any other encryption type, with neither flag set, gives EncryptionUiState(null,
                // null).
                labelRes = null
                iconRes = null
            }
        }

        // The constructor takes the icon first and the label second.
        val result = EncryptionUiState(iconRes, labelRes)
        ZmLog.e(TAG, "[getEncryptionUiState] result:$result")
        return result
    }
}

/*
 * Builds the recording entries of the meeting tool menu from the user's role and the current
 * recording status, and publishes them as a StateFlow for the menu to collect. Each entry's
 * onClick is a bound reference to one of the click handlers here. Pause, resume and start call
 * CmrStatus directly and rebuild the list only when the call reports success. Stop, smart record
 * and request-host only emit dialog or tip events on the event bus in displayScope and leave the
 * list as it is.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.menu.cmr

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsID
import us.zoom.proguard.CmrStatus
import us.zoom.proguard.FeatureFlags
import us.zoom.proguard.HostRole
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.MeetingTipEvents
import us.zoom.proguard.TipModels
import us.zoom.proguard.ToolMenuItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

internal class CMRMenuController(
    private val sdk: MeetingSdk,
    private val eventBus: MeetingEventBus,
    private val appContext: Context,
    private val displayScope: CoroutineScope
) {

    companion object {
        private const val TAG = "CMRMenuController"
    }

    /**
     * Built once during construction; buildMenuItems touches no instance fields, so calling it
     * from the initializer is fine in any field order.
     */
    private val mutableMenuItems = MutableStateFlow(buildMenuItems())
    /**
     * Read-only view of the list; MutableStateFlow drops a new value that equals the current one,
     * so an unchanged rebuild is not re-emitted.
     */
    val menuItems: StateFlow<List<ToolMenuItem>> = mutableMenuItems

    private fun getPauseRecordMenuItem(): ToolMenuItem {
        return ToolMenuItem(
            labelResId = R.string.zm_msg_pause_recording_378194,
            iconResId = R.drawable.icon_record_pause,
            onClick = ::onClickPauseRecord
        )
    }

    private fun getRecordToHostAccountMenuItem(): ToolMenuItem {
        return ToolMenuItem(
            labelResId = R.string.zm_msg__record_to_host_account_769647,
            iconResId = R.drawable.icon_record_start,
            onClick = ::onClickRecordToHostAccount
        )
    }

    /**
     * enabled is false when the privilege status read in buildMenuItems is not 0, so the entry
     * stays visible but greyed out.
     */
    private fun getRequestHostToRecordMenuItem(enabled: Boolean): ToolMenuItem {
        return ToolMenuItem(
            labelResId = R.string.zm_menu_request_host_record_608902,
            iconResId = R.drawable.icon_record_start,
            onClick = ::onClickRequestHostToRecord,
            enabled = enabled
        )
    }

    private fun getResumeRecordMenuItem(): ToolMenuItem {
        return ToolMenuItem(
            labelResId = R.string.zm_msg_resume_recording_378194,
            iconResId = R.drawable.icon_record_resume,
            onClick = ::onClickResumeRecord
        )
    }

    private fun getStartRecordMenuItem(): ToolMenuItem {
        return ToolMenuItem(
            labelResId = R.string.zm_msg_start_recording_378194,
            iconResId = R.drawable.icon_record_start,
            onClick = ::onClickStartRecord
        )
    }

    private fun getStartSmartRecordMenuItem(): ToolMenuItem {
        return ToolMenuItem(
            labelResId = R.string.zm_msg_smart_recording_desc_588772,
            iconResId = R.drawable.icon_record_start,
            onClick = ::onClickStartSmartRecord
        )
    }

    private fun getStopRecordMenuItem(): ToolMenuItem {
        return ToolMenuItem(
            labelResId = R.string.zm_msg_stop_recording_378194,
            iconResId = R.drawable.icon_record_stop,
            onClick = ::onClickStopRecord
        )
    }

    /**
     * The menu is rebuilt only after a successful pause; on failure the pause entry stays visible
     * and nothing is shown to the user.
     */
    private fun onClickPauseRecord() {
        ZmLog.debug(TAG, "[onClickPauseRecord()]")
        val result = CmrStatus.pauseRecording()
        ZmLog.debug(TAG, "[onClickPauseRecord()] result=$result")
        if (result) {
            refreshMenuItems()
        }
    }

    /**
     * Shares the start path with the host's start entry, including the info-barrier tip; if the
     * participant check fails, the click is only logged.
     */
    private fun onClickRecordToHostAccount() {
        ZmLog.debug(TAG, "[onClickRecordToHostAccount()]")
        if (CmrStatus.canParticipantStartCmr()) {
            onClickStartRecord()
        } else {
            ZmLog.warn(TAG, "[onClickRecordToHostAccount()] participant not allowed to start CMR")
        }
    }

    /**
     * The host and privilege status are read again at click time, because they can change after
     * the menu was built. With no host present, the click only logs.
     */
    private fun onClickRequestHostToRecord() {
        ZmLog.debug(TAG, "[onClickRequestHostToRecord()]")
        val hasHostInMeeting = CmrStatus.hasHostInMeeting()
        ZmLog.debug(TAG, "[onClickRequestHostToRecord()], hasHostInMeeting = $hasHostInMeeting")
        if (hasHostInMeeting) {
            val requestCMRPrivilege = CmrStatus.getCmrPrivilegeStatus()
            if (requestCMRPrivilege == 0) {
                eventBus.emit(displayScope, ZmMeetingDialogEvent.RequestHostToRecordDialog(ZmMeetingDialogEvent.Action.SHOW))
            } else {
                // Any other status is reported to the user as a recording status tip
                val tip = CmrStatus.getCmrPrivilegeTip(requestCMRPrivilege)
                eventBus.emit(
                    displayScope,
                    MeetingTipEvents.ShowTip(
                        tip = TipModels.TipContent(
                            tipId = MeetingTipsID.TIP_RECORDING_STATUS,
                            tips = tip
                        )
                    )
                )
            }
        }
    }

    private fun onClickResumeRecord() {
        ZmLog.debug(TAG, "[onClickResumeRecord()]")
        val result = CmrStatus.resumeRecording()
        ZmLog.debug(TAG, "[onClickResumeRecord()] result=$result")
        if (result) {
            refreshMenuItems()
        }
    }

    /**
     * The info-barrier check runs first, so a disabled recording shows a titled tip even if
     * starting is also blocked. A blocked start, or one where startRecording fails, does nothing
     * visible.
     */
    private fun onClickStartRecord() {
        ZmLog.debug(TAG, "[onClickStartRecord()]")
        if (CmrStatus.isRecordingDisabledByInfoBarrier()) {
            val tip = TipModels.TipContent(
                tipId = MeetingTipsID.TIP_RECORDING_STATUS,
                tips = appContext.getString(R.string.zm_msg_record_disabled_by_infobarrier_240274),
                tipsTitle = appContext.getString(
                    R.string.zm_title_record_disabled_by_infobarrier_240274
                )
            )
            eventBus.emit(displayScope, MeetingTipEvents.ShowTip(tip = tip))
        } else if (!CmrStatus.isStartRecordingBlocked()) {
            val result = CmrStatus.startRecording()
            ZmLog.debug(TAG, "[onClickStartRecord()] result=$result")
            if (result) {
                refreshMenuItems()
            }
        }
    }

    /**
     * No recording call is made here; the dialog raised on the event bus handles it, so the menu
     * is not refreshed from this handler.
     */
    private fun onClickStartSmartRecord() {
        ZmLog.debug(TAG, "[onClickStartSmartRecord()]")
        eventBus.emit(
            displayScope,
            ZmMeetingDialogEvent.StartSmartRecordDialog(
                ZmMeetingDialogEvent.Action.SHOW
            )
        )
    }

    /**
     * Stopping goes through a confirmation dialog event, so the list keeps its stop entry until
     * something rebuilds it.
     */
    private fun onClickStopRecord() {
        ZmLog.debug(TAG, "[onClickStopRecord()]")
        eventBus.emit(displayScope, ZmMeetingDialogEvent.StopRecordDialog(ZmMeetingDialogEvent.Action.SHOW))
    }

    /**
     * Replaces the whole list; there is no partial update of single entries.
     */
    private fun refreshMenuItems() {
        ZmLog.debug(TAG, "[refreshMenuItems()]")
        mutableMenuItems.value = buildMenuItems()
    }

    /**
     * Every status value is read once up front and the tree below chooses at most two entries. For
     * example, a host with canStartCMR, a recording in progress, pause/resume shown and not paused
     * gets [Pause, Stop].
     */
    private fun buildMenuItems(): List<ToolMenuItem> {
        ZmLog.debug(TAG, "[updateMenuItem()]")

        val menuItemList = mutableListOf<ToolMenuItem>()

        val iAmHostOrCohost = HostRole.isHostOrCohost()
        val iAmBOModerator = HostRole.isBOModerator()
        val canStartCMR = CmrStatus.canStartCmr()
        val canControlCMR = CmrStatus.canControlCmr()
        val isRecordingInProgress = CmrStatus.isRecordingInProgress()
        val isCMRPaused = CmrStatus.isCmrPaused()
        val hasHostInMeeting = CmrStatus.hasHostInMeeting()
        // Same check that onClickRecordToHostAccount repeats before starting.
        val selfIsHost = CmrStatus.canParticipantStartCmr()
        val showPauseAndResumeEntrance = CmrStatus.showPauseAndResumeEntrance()
        val isSmartRecordingEnabled = CmrStatus.isSmartRecordingEnabled()
        val isSmartRecordingEntranceEnabled = CmrStatus.isSmartRecordingEntranceEnabled()

        ZmLog.debug(
            TAG, "[updateMenuItem()] iAmHostOrCohost=$iAmHostOrCohost, " +
                    "iAmBOModerator=$iAmBOModerator, " +
                    "canStartCMR=$canStartCMR, " +
                    "canControlCMR=$canControlCMR, " +
                    "isRecordingInProgress=$isRecordingInProgress, " +
                    "isCMRPaused=$isCMRPaused, " +
                    "isSmartRecordingEnabled=$isSmartRecordingEnabled, " +
                    "isSmartRecordingEntranceEnabled=$isSmartRecordingEntranceEnabled"
        )

        // A breakout-room moderator enters this branch but fails the inner !iAmBOModerator test,
        // so it always gets an empty list and never reaches the request entry below.
        if (iAmHostOrCohost || iAmBOModerator) {
            if (!iAmBOModerator && canStartCMR) {
                if (isRecordingInProgress) {
                    // When the pause/resume entrance is hidden during a recording, the list is
                    // empty, so no stop entry is offered either.
                    if (showPauseAndResumeEntrance) {
                        if (isCMRPaused) {
                            menuItemList.add(getResumeRecordMenuItem())
                            menuItemList.add(getStopRecordMenuItem())
                        } else {
                            menuItemList.add(getPauseRecordMenuItem())
                            menuItemList.add(getStopRecordMenuItem())
                        }
                    }
                } else {
                    // Smart and plain start are exclusive: both flags must be true for smart
                    // start, and otherwise plain start is added.
                    if (isSmartRecordingEnabled && isSmartRecordingEntranceEnabled) {
                        menuItemList.add(getStartSmartRecordMenuItem())
                    } else {
                        menuItemList.add(getStartRecordMenuItem())
                    }
                }
            }
        } else {
            // Without a host in the meeting, no request entry is possible and the
            // record-to-host-account path is tried instead.
            if (hasHostInMeeting) {
                if (CmrStatus.canRequestHostToRecord()) {
                    // Status 6 hides the request entry; only status 0 leaves it enabled
                    val requestCMRPrivilege = CmrStatus.getCmrPrivilegeStatus()
                    // Example: status 0 adds an enabled entry, status 6 adds nothing, and any
                    // other value adds a disabled entry.
                    if (requestCMRPrivilege != 6) {
                        menuItemList.add(
                            getRequestHostToRecordMenuItem(
                                enabled = requestCMRPrivilege == 0
                            )
                        )
                    }
                }
            } else {
                // With the feature flag off, a participant with no host present gets an empty
                // list.
                if (FeatureFlags.isRecordToHostAccountEnabled()) {
                    ZmLog.debug(TAG, "[updateMenuItem()] no host in meeting")
                    if (selfIsHost) {
                        // Starting takes precedence. Pause and resume are offered only when
                        // starting is not possible and canControlCMR holds. Paused is tested
                        // before in-progress, so a paused recording always shows Resume and Stop.
                        if (canStartCMR && !isRecordingInProgress) {
                            menuItemList.add(getRecordToHostAccountMenuItem())
                        } else if (canControlCMR) {
                            if (isCMRPaused) {
                                menuItemList.add(getResumeRecordMenuItem())
                                menuItemList.add(getStopRecordMenuItem())
                            } else if (isRecordingInProgress) {
                                menuItemList.add(getPauseRecordMenuItem())
                                menuItemList.add(getStopRecordMenuItem())
                            }
                        }
                    }
                }
            }
        }

        ZmLog.debug(TAG, "[updateMenuItem()] returning ${menuItemList.size} menu items")
        // Returned as a read-only List type, although the underlying object is the MutableList
        // built above.
        return menuItemList
    }
}

/*
 * Turns share-state queries to a data source into label content (paused info, waiting info and
 * shared user info), which it pushes to uiState. It also tracks whether a share unit is bound.
 * Members such as uiState, lifecycleScope and api are reached through the delegated host. When
 * updateBindShareUnitInfoHost gets a zero handle, the status becomes Connecting, and a coroutine
 * polls every 200 ms until the data source reports bound. Entering Bound or Unbound refreshes the
 * paused and waiting info. refreshSharedUserInfo and refreshWaitingInfo share screenSource and
 * hasReceivedShare, and reset clears them and cancels both jobs.
 */
package us.zoom.component.businessline.meeting.feature.share.label_panel.repository

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.share.label_panel.base.IShareLabelPanelHost
import us.zoom.proguard.ShareLabelStatusChangeDataSource
import us.zoom.proguard.ShareSourceType
import us.zoom.proguard.ShareUnitInfoHost
import us.zoom.proguard.ZmLog

internal class ShareLabelStatusChangeRepository(
    private val shareLabelStatusChangeDataSource: ShareLabelStatusChangeDataSource,
    host: IShareLabelPanelHost
) : IShareLabelPanelHost by host {

    // for pause info
    fun refreshPausedInfo() {
        ZmLog.e(TAG, "[refreshPausedInfo] currentUnitStatus:$unitStatus")
        // Paused content exists only while the unit is Bound and the current screen source reports
        // paused; any other status yields null.
        val content = when (unitStatus) {
            is UnitStatus.Bound -> {
                shareLabelStatusChangeDataSource.getCurrentScreenSource()?.let {
                    shareLabelStatusChangeDataSource.takeIf { s -> s.isPaused(it) }
                        ?.getPausedInfo(it)
                }
            }
            else -> null
        }
                ?.let {
                    // Once a first frame has arrived, the paused label is cleared even if the
                    // source still reports paused.
                    if (shareLabelStatusChangeDataSource.isFirstFrameReceived()) {
                        ZmLog.e(TAG, "[refreshPausedInfo] first frame received")
                        null
                    } else {
                        it
                    }
                }
        uiState.updatePausedInfo(content)
    }

    // for waiting info
    private var screenSource: ShareSourceType.ScreenSourceType? = null
        set(newVal) {
            // Only a real change of source clears the received flag. Switching from source A to B
            // forces isReceivingShare to be checked again, while reassigning A keeps it.
            if (field != newVal) {
                field = newVal
                hasReceivedShare = false
            }
        }
    private var hasReceivedShare: Boolean = false
    fun refreshFilledRenderStatus() {
        ZmLog.e(TAG, "[refreshFilledRenderStatus]")
        shareLabelStatusChangeDataSource.refreshFilledRenderStatus()
    }
    fun getSharedContent(): String?{
        return shareLabelStatusChangeDataSource.getCurrentScreenSource()?.let {
            shareLabelStatusChangeDataSource.getSharedContent(it)
        }
    }

    // region others

    private var unitStatusJob: Job? = null
    private var unitStatus: UnitStatus = UnitStatus.Unbound
        set(newVal) {
            // Assigning the same status again does nothing, so repeated Bound updates trigger no
            // extra refresh or job restart.
            if (field != newVal) {
                field = newVal
                onAttachedUnitStatusChanged(newVal)
            }
        }

    fun updateBindShareUnitInfoHost(newHost: ShareUnitInfoHost?) {
        ZmLog.e(TAG, "[updateBindShareUnitInfoHost] newHost:$newHost")
        shareLabelStatusChangeDataSource.bindShareUnitInfoHost(newHost)
        // update state
        unitStatus = when {
            newHost != null -> {
                // A zero handle means the unit is not usable yet, so polling starts. Any nonzero
                // handle counts as Bound immediately.
                if (newHost.getUnitHandle() == 0L) UnitStatus.Connecting
                else UnitStatus.Bound
            }
            else -> UnitStatus.Unbound
        }

    }


    private fun onAttachedUnitStatusChanged(status: UnitStatus) {
        ZmLog.e(TAG, "[onAttachedUnitStatusChanged]")
        when (status) {
            is UnitStatus.Connecting -> {
                unitStatusJob?.cancel()
                // With no lifecycleScope no polling runs, and the status stays Connecting until
                // the next update or reset.
                unitStatusJob = lifecycleScope?.launch {
                    // The loop ends when the status leaves Connecting, either at the assignment
                    // below or through an outside update or reset. Assigning Bound here runs the
                    // setter inside this coroutine, which cancels this same job.
                    while (unitStatus is UnitStatus.Connecting) {
                        ZmLog.e(TAG, "[onAttachedUnitStatusChanged] loop")
                        delay(LOOP_DELAY_MS)
                        val bound = shareLabelStatusChangeDataSource.isUnitBound()
                        if (bound) {
                            unitStatus = UnitStatus.Bound
                        }
                    }
                }
            }
            is UnitStatus.Unbound,  UnitStatus.Bound -> {
                unitStatusJob?.cancel()
                unitStatusJob = null
                refreshPausedInfo()
                refreshWaitingInfo()
            }
        }
    }

    fun refreshSharedUserInfo() {
        // When not sharing, returns without touching the label or the tracked source.
        if (api?.isSharing() != true) {
            ZmLog.e(TAG, "[refreshSharedUserInfo] skip")
            return
        }
        ZmLog.e(TAG, "[refreshSharedUserInfo]")

        // Only a normal share supplies a source. Otherwise null is tracked, which clears
        // hasReceivedShare if a source was tracked before.
        val screenShareSource = if (shareLabelStatusChangeDataSource.hasNormalShare()) {
            shareLabelStatusChangeDataSource.getCurrentScreenSource()
        } else null

        // Update tracked state for normal shares
        screenSource = screenShareSource


        val content = if (screenShareSource != null) {
            // Once receiving has been seen for this source, isReceivingShare is no longer queried.
            if (hasReceivedShare) {
                ZmLog.e(TAG, "[refreshSharedUserInfo] already received")
                shareLabelStatusChangeDataSource.getSharedUserInfo(screenShareSource)
            }else{
                hasReceivedShare = shareLabelStatusChangeDataSource.isReceivingShare(screenShareSource)
                if (hasReceivedShare) {
                    shareLabelStatusChangeDataSource.getSharedUserInfo(screenShareSource)
                } else {
                    ZmLog.e(TAG, "[refreshSharedUserInfo] normal share not receiving")
                    null
                }
            }
        } else {
            ZmLog.e(TAG, "[refreshSharedUserInfo] normal share not exist")
            null
        }
        // Null content still cancels the pending hide timer and hides the label.
        updateSharedUserInfoContentWithAutoHide(content)
    }

    fun refreshWaitingInfo() {
        ZmLog.e(TAG, "[refreshWaitingInfo]")
        val newContent = shareLabelStatusChangeDataSource.getCurrentScreenSource()
            ?.takeIf { it != screenSource || !hasReceivedShare }
            ?.let { shareSource ->
                screenSource = shareSource
                // Waiting info is shown only until the source starts delivering, after which null
                // clears it.
                hasReceivedShare = shareLabelStatusChangeDataSource.isReceivingShare(shareSource)
                if (hasReceivedShare) {
                    return@let null
                } else {
                    return@let shareLabelStatusChangeDataSource.getWaitingInfo(shareSource)
                }
            }
        // Blank content always passes, while non-blank text passes only when waiting info is
        // enabled; for example, non-blank text with it disabled becomes null.
        uiState.updateWaitingInfo(newContent?.takeIf { it.isBlank() || uiState.isWaitingInfoEnabled() })
    }

    fun reset() {
        ZmLog.e(TAG, "[reset]")
        screenSource = null
        // Needed when screenSource was already null, since the setter then skips clearing the
        // flag.
        hasReceivedShare = false
        sharedUserInfoJob?.cancel()
        sharedUserInfoJob = null
        unitStatusJob?.cancel()
        unitStatusJob = null
        // If the status was not Unbound, the setter refreshes paused and waiting info here, before
        // the data source below is reset.
        unitStatus = UnitStatus.Unbound
        shareLabelStatusChangeDataSource.reset()
    }

    /**
     * Objects compare by identity, so the setter's inequality check detects each transition.
     */
    private sealed interface UnitStatus {
        object Unbound : UnitStatus
        object Connecting : UnitStatus
        object Bound : UnitStatus
    }
    // endregion

    // region shared user info

    // Job for auto-hide shared user info, when new share arrives, cancel and reset
    private var sharedUserInfoJob: Job? = null

    companion object{
        private const val TAG: String = "ShareLabelStatusChangeRepository"

        // Auto-hide delay for shared user info
        private const val SHARED_INFO_HIDE_DELAY_MS = 5_000L

        // Polling loop delay
        private const val LOOP_DELAY_MS = 200L
    }

    /**
     * Update shared user info content with auto-hide after 5 seconds.
     * When new share content arrives, the timer is reset.
     * Note: Even if content is null, we still reset the timer when called.
     * @param content The shared user info content, or null if no share is active
     */
    private fun updateSharedUserInfoContentWithAutoHide(content: String?) {
        ZmLog.e(TAG, "[updateSharedUserInfoContentWithAutoHide]")
        // Cancel any existing auto-hide job
        sharedUserInfoJob?.cancel()
        sharedUserInfoJob = null

        // Update content (null will hide the label)
        uiState.updateSharedUserInfo(content)

        // Only start auto-hide timer if there's content to display
        if (content != null) {
            // With no lifecycleScope, the label stays visible until the next update.
            sharedUserInfoJob = lifecycleScope?.launch {
                delay(SHARED_INFO_HIDE_DELAY_MS)
                // Clear the shared info after timeout
                sharedUserInfoJob?.cancel()
                sharedUserInfoJob = null
                uiState.updateSharedUserInfo(null)
            }
        }
    }
    // endregion
}

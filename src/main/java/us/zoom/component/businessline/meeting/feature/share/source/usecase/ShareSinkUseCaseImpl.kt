/*
 * Receives share-sink callbacks, which are keyed by conference instance type and share source id,
 * and routes each one to the host's optional api, to the two repositories, or to notifications
 * launched as coroutines. Unqualified members such as api, states, lifecycleScope, notifications
 * and isSessionReady are not declared here; they are reached through the inherited interfaces,
 * whose implementations come from the repository and the host. Callbacks about the displayed
 * source check states.isShareSourceDisplayed before they notify. Repository state changes only
 * through setReason, setSourceType, setSpotlight, disableShare and release.
 */
package us.zoom.component.businessline.meeting.feature.share.source.usecase

import kotlinx.coroutines.launch

import us.zoom.component.businessline.meeting.feature.share.source.base.IShareSourceMgrHost
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ShareReason
import us.zoom.proguard.ShareSinkEvents
import us.zoom.proguard.ShareSourceInfoUseCase
import us.zoom.proguard.ShareSourceRepository
import us.zoom.proguard.ShareSourceSizeEvent
import us.zoom.proguard.ShareSourceTrackRepository
import us.zoom.proguard.ShareSourceType
import us.zoom.proguard.ZmLog

/**
 * The class holds no state of its own: everything it reads or changes lives in the two
 * repositories and the host.
 */
class ShareSinkUseCaseImpl(
    private val shareSourceRepository: ShareSourceRepository,
    private val shareSourceTrackRepository: ShareSourceTrackRepository,
    private val host: IShareSourceMgrHost,
) : ShareSourceInfoUseCase by shareSourceRepository, ShareSinkEvents, IShareSourceMgrHost by host {

    override fun startViewPureComputerAudio(confInstType: Int, shareSourceId: Long) {
        ZmLog.info(TAG, "[onStartViewPureComputerAudio] confInstType:$confInstType, shareSourceId:$shareSourceId")
        // confInstType is only logged here, and the api gets the source id alone; if api is null,
        // nothing happens beyond the log line.
        api?.onStartViewPureComputerAudio(shareSourceId)
    }

    override fun stopViewPureComputerAudio(confInstType: Int, shareSourceId: Long) {
        ZmLog.info(TAG, "[onStopViewPureComputerAudio] confInstType:$confInstType, shareSourceId:$shareSourceId")
        api?.onStopViewPureComputerAudio(shareSourceId)
    }

    override fun onSendStatusChanged(confInstType: Int, shareSourceId: Long, paused: Boolean) {
        // Send-status changes matter only for the source now on display; for other sources, this
        // callback does nothing and writes no log.
        val isDisplayShareSource = states.isShareSourceDisplayed(confInstType, shareSourceId)
        if (isDisplayShareSource) {
            // The notification is launched in the host's lifecycle scope, so it may run after this
            // callback returns, and it is skipped when no scope is set.
            lifecycleScope?.launch {
                notifications.notifySendStatusChanged()
            }
        }
    }

    override fun onStartSendShare(confInstType: Int, sharePortId: String, shareSourceId: Long) {
        ZmLog.info(TAG, "[onStartSendShare] confInstType:$confInstType, sharePortId:$sharePortId, shareSourceId:$shareSourceId")
        api?.onStartSendShare()
        // The track repository records the start even when api is null, because this call does not
        // depend on the api call above.
        shareSourceTrackRepository.onStartSendShare(confInstType, shareSourceId)
    }

    override fun onShareSessionCompleted(confInstType: Int) {
        ZmLog.info(TAG, "[OnShareSessionCompleted] confInstType:$confInstType")
        // Completing a session only records the reason; unlike onShareSourceClosed, it does not
        // release the repository.
        shareSourceRepository.setReason(ShareReason.SessionCompleted)
    }

    override fun onStopSendShare(confInstType: Int, sharePortId: String) {
        ZmLog.info(TAG, "[onStopSendShare] confInstType:$confInstType, sharePortId:$sharePortId")
        api?.onStopSendShare()
    }

    override fun onRequestStartDesktopShare() {
        ZmLog.info(TAG, "[onRequestedToStartShareDesktopForProctoringMode]")
        api?.onRequestStartDesktopShare()
    }

    override fun onNewShareSourceViewable(confInstType: Int, shareSourceId: Long) {
        ZmLog.info(TAG, "[OnNewShareSourceViewable] confInstType:$confInstType, shareSourceId:$shareSourceId")
        api?.onNewShareSourceViewable(confInstType, shareSourceId)
        // The reason is set before the source type. For example, confInstType 1 with source 16
        // becomes ScreenSourceType(1, 16).
        shareSourceRepository.setReason(ShareReason.NewShareSourceViewable)
        shareSourceRepository.setSourceType(ShareSourceType.ScreenSourceType(confInstType, shareSourceId))
    }

    override fun onShareContentFlashDetected(confInstType: Int, shareSourceId: Long) {
        ZmLog.info(TAG, "[onShareContentFlashDetected] confInstType:$confInstType, shareSourceId:$shareSourceId")
        api?.onShareContentFlashDetected(confInstType, shareSourceId)
    }

    override fun onAnnotationSupportChanged(confInstType: Int, shareSourceId: Long, supportAnnotation: Boolean) {
        ZmLog.info(TAG, "[onShareSourceAnnotationSupportPropertyChanged] confInstType:$confInstType, " +
                "shareSourceId:$shareSourceId, " +
                "supportAnnotation:$supportAnnotation")
        // The api hears about an annotation change only if two checks pass in order: the source
        // must be subscribed, and the repository must not be sending in edit mode. Failing either
        // check returns after a warning.
        if(!shareSourceRepository.isSubscribed(confInstType, shareSourceId)) {
            ZmLog.warn(TAG, "[onShareSourceAnnotationSupportPropertyChanged] not subscribed user")
            return
        }
        if(shareSourceRepository.isSendingInEditMode()) {
            ZmLog.warn(TAG, "[onShareSourceAnnotationSupportPropertyChanged] is sending share and in edit mode")
            return
        }
        api?.onAnnotationSupportChanged(supportAnnotation)
    }

    override fun onShareSettingTypeChanged(confInstType: Int, type: Int) {
        ZmLog.info(TAG, "[onShareSettingTypeChanged] confInstType:$confInstType, type:$type")
        // The setting type is only logged, and the api gets just confInstType.
        api?.onShareSettingTypeChanged(confInstType)
    }

    /**
     * Runs the block at once, on the caller's thread, only when the session is ready; otherwise
     * the block is dropped after a warning and is not queued for later.
     */
    private fun runOnSessionReady(confInstType: Int, block: () -> Unit) {
        if (isSessionReady(confInstType)) {
            block()
            return
        }
        ZmLog.warn(TAG, "[runOnSessionReady] share session no ready, confInstType:$confInstType")
    }

    override fun onStartReceivingShareContent(confInstType: Int, shareSourceId: Long) {
        val isDisplayShareSource = states.isShareSourceDisplayed(confInstType, shareSourceId)
        // The api is called for every source and is told whether that source is displayed, while
        // the notification below goes out only for a displayed one.
        api?.onStartReceivingShareContent(confInstType, shareSourceId, isDisplayShareSource)
        if(isDisplayShareSource) {
            lifecycleScope?.launch {
                notifications.notifyReceivingStarted()
            }
        }
    }

    override fun onFirstFrameReceived(confInstType: Int, shareSourceId: Long) {
        val isDisplayShareSource = states.isShareSourceDisplayed(confInstType, shareSourceId)
        if (isDisplayShareSource) {
            lifecycleScope?.launch {
                // The size is read inside the coroutine, so it reflects the content when the
                // coroutine runs, not when the callback arrived.
                val (width, height) =
                    ShareCapabilityDi.getDi().getShareSourceInfoProvider().getShareContentSize(confInstType, shareSourceId)
                notifications.notifyShareSizeChanged(
                    ShareSourceSizeEvent(confInstType, shareSourceId, width, height)
                )
            }
        }
    }

    override fun handleBarrierChanged(confInstType: Int, ret: Long) {
        // The repository decides from ret whether the barrier blocks sharing. Only a true result
        // acts, by disabling share; a false result does not re-enable it.
        val disabledShare = shareSourceRepository.shouldDisableShareByBarrier(ret)
        ZmLog.info(TAG, "[handleBarrierChanged] confInstType:$confInstType, ret:$ret, shouldDisableShareByBarrier:$disabledShare")
        if(disabledShare) {
            shareSourceRepository.disableShare()
        }
    }

    override fun onShareContentSizeChanged(confInstType: Int, shareSourceId: Long) {
        val isDisplayShareSource = states.isShareSourceDisplayed(confInstType, shareSourceId)
        if (isDisplayShareSource) {
            lifecycleScope?.launch {
                val (width, height) =
                    ShareCapabilityDi.getDi().getShareSourceInfoProvider().getShareContentSize(confInstType, shareSourceId)
                notifications.notifyShareSizeChanged(
                    ShareSourceSizeEvent(confInstType, shareSourceId, width, height)
                )
            }
        }
    }

    override fun onShareSourceClosed(confInstType: Int, shareSourceId: Long) {
        val isDisplayShareSource = states.isShareSourceDisplayed(confInstType, shareSourceId)
        // The display flag is taken before release, so the api learns whether the closed source
        // was the one on screen.
        ZmLog.info(TAG, "[OnShareSourceClosed] confInstType:$confInstType, shareSourceId:$shareSourceId, isDisplayShareSource:$isDisplayShareSource")
        api?.onShareSourceClosed(confInstType, shareSourceId, isDisplayShareSource)
        shareSourceRepository.setReason(ShareReason.SourceClosed)
        // The reason SourceClosed is written before release is called.
        shareSourceRepository.release()
    }

    override fun onShareSpotlightChanged(confInstType: Int, shareSourceId: Long) {
        ZmLog.info(TAG, "[OnShareSpotlightChanged] confInstType:$confInstType, shareSourceId:$shareSourceId")
        // A spotlight change that arrives before the session is ready is lost.
        runOnSessionReady(confInstType) {
            shareSourceRepository.setSpotlight(shareSourceId)
        }
    }

    override fun onSharerScreensParamUpdated(confInstType: Int, shareSourceId: Long) {
        ZmLog.info(TAG, "[onSharerScreensParamUpdated] confInstType:$confInstType, shareSourceId:$shareSourceId")
        api?.onSharerScreensParamUpdated(confInstType, shareSourceId)
    }

    companion object {
        private const val TAG = "ShareSinkUseCaseImpl"
    }
}

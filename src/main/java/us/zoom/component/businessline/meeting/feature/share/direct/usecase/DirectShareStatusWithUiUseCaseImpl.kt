/*
 * Runs the direct-share flow through NotStart, Processing and Started, and pushes a matching
 * waiting/sharing view state to the host's uiState. startDirectShare checks status, conference
 * readiness and any outgoing share, then asks the data source to start sharing. In a normal
 * meeting this happens at once. In a webinar it happens on whichever comes first: the
 * back-stage-joined callback or a 6-second delayed job. Separately, the conference ready and leave
 * callbacks set directShareShown, which decides visibility in NewBo or GR, and
 * syncDirectShareUiState republishes that visibility. lifecycleScope, uiState and notification
 * come from the delegated host.
 */
package us.zoom.component.businessline.meeting.feature.share.direct.usecase

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.share.direct.base.IDirectShareHost
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.IDirectShareStatusDataSource
import us.zoom.proguard.IDirectShareStatusWithUiUseCase
import us.zoom.proguard.WaitingAndSharingViewUiState
import us.zoom.proguard.ZmLog

class DirectShareStatusWithUiUseCaseImpl(
    private val host: IDirectShareHost,
    private val statusDataSource: IDirectShareStatusDataSource,
) : IDirectShareHost by host, IDirectShareStatusWithUiUseCase {
    companion object {
        private const val TAG = "DirectShareStatusWithUiUseCaseImpl"
    }
    private sealed interface State {
        data object NotStart: State

        data object Processing: State

        data object Started: State
    }

    /**
     * Changed only by updateDirectShareStatus and release. Any value other than NotStart makes
     * startDirectShare log and return, so a second start is ignored.
     */
    private var status: State = State.NotStart

    /**
     * 是否在NewBo中或GR中显示分享环界面.
     */
    private var directShareShown: Boolean = false

    /**
     * webinar 中延时后开始分享的任务.
     */
    private var uiJob: Job? = null

    /**
     * 是否正在等待加入后台.
     */
    private var waitingForBackStageJoined = false

    override fun startDirectShare() {
        // Each guard only logs and returns, leaving status at NotStart with no request sent.
        if (status != State.NotStart) {
            ZmLog.warn(TAG, "[startDirectShare] failed, current status:$status")
            return
        }
        if (!statusDataSource.isConfReady()) {
            ZmLog.warn(TAG, "[startDirectShare] failed, conf not ready")
            return
        }
        if (statusDataSource.isSendingShare()) {
            ZmLog.warn(TAG, "[startDirectShare] failed, is sending share")
            return
        }
        if (FeatureFlags2.isWebinar()) {
            ZmLog.e(TAG, "[startDirectShare] in webinar, prepare")
            // This flag lets the delayed job and syncDirectShareUiStatusOnBackStageJoined hand off
            // to each other. Whichever runs first requests the share and clears the flag, so the
            // request is sent at most once.
            waitingForBackStageJoined = true
            // If lifecycleScope is null, no job is launched and uiJob stays null. In that case
            // only the back-stage callback can send the request.
            uiJob = lifecycleScope?.launch {
                delay(6000)
                ZmLog.e(TAG, "[startDirectShare] in webinar, ready. isWaitingForBackStageJoined:$waitingForBackStageJoined")
                if (waitingForBackStageJoined) {
                    statusDataSource.requestStartShare()
                    waitingForBackStageJoined = false
                }
            }
        } else {
            ZmLog.e(TAG, "[startDirectShare] ready")
            statusDataSource.requestStartShare()
        }
        // Both branches move to Processing, which shows the mask with waiting text, even while the
        // webinar request is still pending.
        updateDirectShareStatus(State.Processing)
    }
    override fun stopDirectShare() {
        ZmLog.e(
            TAG, "[stopDirectShare]",
        )
        // Clearing the flag and cancelling the job keeps a pending webinar request from firing
        // after stop. Unlike release, this keeps directShareShown and view visibility as they are.
        waitingForBackStageJoined = false
        uiJob?.cancel()
        uiJob = null
        updateDirectShareStatus(State.NotStart)
    }
    override fun onDirectShareStarted() {
        ZmLog.e(
            TAG, "[onDirectShareStarted]",
        )
        // The event is ignored for non-clients, so status stays Processing.
        if (isDirectShareClient()) {
            updateDirectShareStatus(State.Started)
        }
    }

    override fun isDirectShareClient(): Boolean {
        return statusDataSource.isDirectShareClient()
    }

    /**
     * Checks in this order: not a client gives false; a view-only meeting gives false; outside
     * NewBo and GR gives true; otherwise the result is directShareShown.
     */
    override fun isDirectShareValidate(): Boolean {
        if (!isDirectShareClient()) {
            ZmLog.e(TAG, "[isDirectShareValidate] false, not direct share client.")
            return false
        }
        if (FeatureFlags2.isViewOnlyMeeting()) {
            ZmLog.e(TAG, "[isDirectShareValidate] false, in view only meeting.")
            return false
        }
        if (!statusDataSource.isInNewBo() && !statusDataSource.isInGreenRoom()) {
            ZmLog.e(TAG, "[isDirectShareValidate] true, in normal meeting or normal webinar.")
            return true
        }
        ZmLog.e(TAG, "[isDirectShareValidate] result:$directShareShown, in NewBo or GR.")
        return directShareShown
    }

    override fun isNotStarted() = status == State.NotStart

    override fun isStarted() = status == State.Started

    override fun resetDirectShareUi() {
        ZmLog.e(
            TAG, "[resetDirectShareUi]" +
                    " currentStatus:$status",
        )
        // Does nothing from NotStart, so directShareShown and visibility are kept in that case.
        if (status != State.NotStart) {
            release()
        }
    }
    /**
     * 释放资源.
     */
    fun release() {
        ZmLog.e(TAG, "[release]")
        waitingForBackStageJoined = false
        uiJob?.cancel()
        uiJob = null
        // Goes further than stopDirectShare: it hides the view, clears directShareShown and sets
        // status directly, without logging through updateDirectShareStatus.
        uiState.updateDirectShareViewVisibility(false)
        uiState.updateWaitingAndSharingViewUiState(WaitingAndSharingViewUiState(isWaitingMaskShow = true))
        directShareShown = false
        status = State.NotStart
    }

    /**
     * 设置是否在NewBo或GR中显示分享环UI.
     * shown 为 true 且为分享环客户端时显示, shown 为 false 时隐藏, 否则保持不变, 之后同步界面状态.
     * @param shown true设置显示分享环UI, 反之不显示.
     */
    private fun setDirectShareShown(shown: Boolean) {
        directShareShown = when {
            shown && isDirectShareClient() -> true
            shown.not() -> false
            else -> directShareShown
        }
        // Visibility is recomputed on every call, even when directShareShown did not change.
        syncDirectShareUiState()
    }

    /**
     * 更新分享过程状态.
     * @param newStatus 最新分享状态.
     */
    private fun updateDirectShareStatus(newStatus: State) {
        ZmLog.e(
            TAG, "[updateDirectShareStatus]" +
                    " current:$status -> target:$newStatus",
        )
        status = newStatus
        // Each state builds a whole new WaitingAndSharingViewUiState, so any flag not passed here
        // falls back to that class's defaults.
        when (status) {
            State.NotStart -> WaitingAndSharingViewUiState(isWaitingMaskShow = true)
            State.Processing -> WaitingAndSharingViewUiState(isWaitingMaskShow = true, isWaitingTextShow = true)
            State.Started -> WaitingAndSharingViewUiState(isWaitingMaskCancelable = true, isScreenBorderShow = true)
        }.let {
            uiState.updateWaitingAndSharingViewUiState(it)
        }
    }
    /**
     * 同步分享界面可见性, 可见时发送通知.
     */
    private fun syncDirectShareUiState() {
        val shared = isDirectShareValidate()
        ZmLog.e(
            TAG, "[syncDirectShareUiState]" +
                    " isDirectShareValidate:$shared",
        )
        uiState.updateDirectShareViewVisibility(shared)
        // Notifies only when the view is visible and lifecycleScope is not null; a hidden result
        // sends nothing.
        lifecycleScope?.takeIf { shared }?.launch { notification.notifyDirectShareUiShown() }
    }

    override fun syncDirectShareUiStatusWhenGrConfLeave() =
        run {
            ZmLog.e(
                TAG, "[syncDirectShareUiStatusWhenGRConfLeave]",
            )
            // Clearing the flag hides the view only inside NewBo or GR. Outside them, a client
            // still gets true from isDirectShareValidate.
            setDirectShareShown(shown = false)
        }

    override fun syncDirectShareUiStatusWhenNewBoConfReady() =
        run {
            ZmLog.e(
                TAG, "[syncDirectShareUiStatusWhenNewBoConfReady]",
            )
            setDirectShareShown(shown = true)
        }

    override fun syncDirectShareUiStatusWhenGRConfReady() =
        run {
            ZmLog.e(
                TAG, "[syncDirectShareUiStatusWhenGRConfReady]",
            )
            setDirectShareShown(shown = true)
        }

    override fun syncDirectShareUiStatusOnBackStageJoined() =
        run {
            ZmLog.e(
                TAG, "[onBackStageJoined] isWaitingForBackStageJoined:$waitingForBackStageJoined",
            )
            // Uses the same one-shot check as the delayed webinar job. The job is not cancelled
            // here, but if it runs later it finds the flag false and does nothing.
            if (waitingForBackStageJoined) {
                statusDataSource.requestStartShare()
                waitingForBackStageJoined = false
            }
        }

    override fun syncDirectShareUiStatusOnConfSessionReady() =
        run {
            ZmLog.e(
                TAG, "[syncShowDirectShareUiStatusOnConfSessionReady]",
            )
            // Conference session ready is handled the same way as NewBo or GR ready: shown is
            // requested and then synced.
            setDirectShareShown(shown = true)
        }
}

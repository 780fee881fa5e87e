/*
 * Holds Compose state for a meeting's encryption status and status label, and forwards timer
 * commands to a MeetingStatusUiUseCase. initialize must run first: it creates a main-thread
 * coroutine scope and starts collecting the use case's UI state flow into the label state. The
 * encryption state is refreshed only while monitoring is on. Refresh requests go through a rate
 * limiter whose callback cancels any pending job and launches a new one that waits until the
 * conference is ready. release cancels that work, clears both states, closes the scope and
 * releases the use case.
 */
package us.zoom.component.businessline.meeting.feature.meeting_status.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.component.blbase.blcore.tool.RefreshRateLimiter
import us.zoom.component.businessline.meeting.feature.meeting_status.usecase.MeetingStatusUiUseCase
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingInstanceMgr
import us.zoom.proguard.CloseableCoroutineScope
import us.zoom.proguard.EncryptionUiState
import us.zoom.proguard.ILifecycleScopeOwner
import us.zoom.proguard.IMeetingStatusController
import us.zoom.proguard.MeetingComponentProvider
import us.zoom.proguard.MeetingStatusUiState
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class MeetingStatusControllerImpl : IMeetingStatusController, ILifecycleScopeOwner {
    companion object {
        private const val LOG_TAG = "MeetingStatusControllerImpl"
    }

    /**
     * Both stores are handed out directly as encryptionState and encryptionLabelState, so writes
     * here reach whoever observes those properties.
     */
    private val encryptionStateStore = mutableStateOf<EncryptionUiState?>(null)
    private val encryptionLabelStore = mutableStateOf<MeetingStatusUiState?>(null)
    /**
     * Gate checked by refreshEncryptionLabel; set by monitorEncryptionState and cleared by
     * release.
     */
    private var isMonitoringEncryptionState = false
    private var isInitialized = false
    /**
     * Most recent refresh coroutine; it is cancelled before each new launch so an older refresh
     * cannot overwrite a newer one.
     */
    private var refreshEncryptionJob: Job? = null

    override var lifecycleScope: CloseableCoroutineScope? = null
        private set

    private val meetingInstanceMgr: ZmMeetingInstanceMgr =
        MeetingComponentProvider.instance.getComponent().getLifecycleManager().getMeetingInstanceMgr()

    private val uiUseCase by lazy(LazyThreadSafetyMode.NONE) {
        MeetingStatusUiUseCase(this)
    }

    /**
     * onRefresh launches in lifecycleScope, so it launches nothing while the scope is null, that
     * is before initialize or after release.
     */
    private val encryptionLabelLimiter by lazy(LazyThreadSafetyMode.NONE) {
        RefreshRateLimiter<Unit>(
            tag = "refreshEncryption",
            refreshIntervalMs = 800,
            onRefresh = {
                refreshEncryptionJob?.cancel()
                refreshEncryptionJob = this.lifecycleScope?.launch {
                    // The use case is queried only once the instance manager runs this block for a
                    // ready conference.
                    meetingInstanceMgr.executeWhenConfReady {
                        encryptionStateStore.value = uiUseCase.getEncryptionUiState()
                    }
                }
            })
    }

    override val encryptionState: MutableState<EncryptionUiState?> = encryptionStateStore
    override val encryptionLabelState: MutableState<MeetingStatusUiState?> = encryptionLabelStore

    override fun stopMeetingConnectedTimer() {
        ZmLog.e(LOG_TAG, "[stopMeetingConnectedTimer]")
        uiUseCase.stopMeetingConnectedTimer()
    }

    override fun refreshMeetingConnectedTimer() {
        ZmLog.e(LOG_TAG, "[refreshMeetingConnectedTimer]")
        uiUseCase.refreshMeetingConnectedTimer()
    }

    override fun stopRemainingTimer() {
        ZmLog.e(LOG_TAG, "[stopRemainingTimer]")
        uiUseCase.clearIfTimerShown()
    }

    /**
     * Disabling cancels pending limiter events and any running refresh, then sets the encryption
     * state to null; enabling asks for one refresh through the limiter.
     */
    override fun monitorEncryptionState(enable: Boolean) {
        ZmLog.e(LOG_TAG, "[monitorEncryptionState] enable:$enable")
        this.isMonitoringEncryptionState = enable
        if (enable) {
            refreshEncryptionLabel()
        } else {
            encryptionLabelLimiter.cancel()
            refreshEncryptionJob?.cancel()
            refreshEncryptionJob = null
            encryptionStateStore.value = null
        }
    }

    override fun refreshEncryptionLabel() {
        ZmLog.e(
            LOG_TAG,
            "[refreshEncryptionLabel] isMonitoringEncryptionState:$isMonitoringEncryptionState"
        )
        // Requests are dropped while monitoring is off, so calls made before
        // monitorEncryptionState(true) have no effect.
        if (isMonitoringEncryptionState) {
            encryptionLabelLimiter.addEvent(Unit)
        }
    }

    override fun updateRemainingTimer(time: String) {
        ZmLog.e(LOG_TAG, "[updateRemainingTimer] time:$time")
        uiUseCase.setDisplayTime(time)
    }

    private fun startCollect() {
        ZmLog.e(LOG_TAG, "[startCollect]")
        // Collection runs in lifecycleScope, so closing the scope in release ends it; with no
        // scope nothing is collected.
        lifecycleScope?.launch {
            uiUseCase.getUiState().collect(EncryptionLabelCollector())
        }
    }

    /**
     * Copies every emitted label state, including null, into encryptionLabelStore.
     */
    private inner class EncryptionLabelCollector : FlowCollector<MeetingStatusUiState?> {
        override suspend fun emit(value: MeetingStatusUiState?) {
            encryptionLabelStore.value = value
        }
    }

    override fun initialize() {
        // A second call only logs a warning, so a new scope never replaces a live one.
        if (!isInitialized) {
            ZmLog.e(LOG_TAG, "[initialize]")
            isInitialized = true
            // SupervisorJob keeps a failing child from cancelling its siblings; Main.immediate
            // starts a launch at once when the caller is already on the main thread.
            lifecycleScope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            encryptionStateStore.value = null
            encryptionLabelStore.value = null
            startCollect()
        } else {
            ZmLog.warn(LOG_TAG, "[initialize] already initialized")
        }
    }

    override fun release() {
        if (isInitialized) {
            ZmLog.e(LOG_TAG, "[release]")
            isInitialized = false
            encryptionLabelLimiter.cancel()
            // Monitoring is reset as well, so after a later initialize, encryption refreshes stay
            // off until monitorEncryptionState(true) is called.
            isMonitoringEncryptionState = false
            encryptionLabelStore.value = null
            encryptionStateStore.value = null
            refreshEncryptionJob?.cancel()
            refreshEncryptionJob = null
            lifecycleScope?.close()
            lifecycleScope = null
            uiUseCase.release()
        } else {
            ZmLog.warn(LOG_TAG, "[release] already released")
        }
    }
}

/*
 * Runs the AI interpreter feature's lifecycle. initialize marks the manager live and launches a
 * coroutine in mainScope that forwards every state emitted by uiState to the DI container's
 * notification, then starts the controller and notification. release cancels that coroutine,
 * resets the container and clears the UI state. Clearing the flag on release lets a later
 * initialize start everything again.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.proguard.AiInterpreterDi
import us.zoom.proguard.AiInterpreterNotification
import us.zoom.proguard.AiInterpreterUiState
import us.zoom.proguard.ZmLog

class AiInterpreterMgrImpl(
    override val mainScope: CoroutineScope
) : IAiInterpreterMgr, IAiInterpreterHost {
    companion object {
        private const val TAG = "AiInterpreterMgrImpl"
    }

    private var isInitialized = false
    private var collectJob: Job? = null
    private val diInternal: AiInterpreterDi by lazy(LazyThreadSafetyMode.NONE) { AiInterpreterDi(this) }
    private val uiStateInternal: AiInterpreterUiState by lazy(LazyThreadSafetyMode.NONE) { AiInterpreterUiState() }
    private val notificationInternal: AiInterpreterNotification by lazy(LazyThreadSafetyMode.NONE) { AiInterpreterNotification() }

    /**
     * Reading the lazy delegates here creates all three objects while the manager is constructed;
     * the DI object receives this manager as its host.
     */
    override val di: AiInterpreterDi = diInternal
    override val uiState: AiInterpreterUiState = uiStateInternal
    override val notification: AiInterpreterNotification = notificationInternal

    private fun startCollecting() {
        ZmLog.e(TAG, "[startCollect]")
        // Cancelling any earlier job first keeps a repeated start from leaving two collectors
        // forwarding the same states.
        collectJob?.cancel()
        collectJob = mainScope.launch {
            uiState.stateFlow().collect {
                diInternal.notification().forward(it)
            }
        }
    }

    private fun stopCollecting() {
        ZmLog.e(TAG, "[stopCollect]")
        collectJob?.cancel()
        collectJob = null
    }

    override fun initialize() {
        // The flag makes repeat calls no-ops until release clears it, so the controller and
        // notification are started once per cycle.
        if (isInitialized) {
            ZmLog.warn(TAG, "[initialize] already isInitialized")
            return
        }
        ZmLog.e(TAG, "[initialize]")
        isInitialized = true
        startCollecting()
        diInternal.controller().start()
        diInternal.notification().start()
    }

    override fun release() {
        // Calling release without a prior initialize only logs, so nothing is reset twice.
        if (isInitialized) {
            ZmLog.e(TAG, "[release]")
            stopCollecting()
            diInternal.reset()
            uiStateInternal.clear()
            isInitialized = false
        } else {
            ZmLog.error(TAG, "[release] not isInitialized")
        }
    }
}

package com.garrabex.features.ui.player

import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.data.model.AndroidStreamToken
import com.garrabex.core.data.model.ApiResponse
import com.garrabex.core.data.model.CheckinRequest
import com.garrabex.core.data.model.DeviceLockStatus
import com.garrabex.core.data.model.ForceReleaseRequest
import com.garrabex.core.data.model.HeartbeatRequest
import com.garrabex.core.data.model.LeaseAcquireResultDto
import com.garrabex.core.remote.NetworkModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Tracks the server-side playback session for the player: the stream token,
 * the playback lease and its heartbeat, and the device lock.
 */
class PlaybackSessionManager(
    private val scope: CoroutineScope,
    private val onBlockedChanged: (reason: String, isReplacedSession: Boolean) -> Unit
) {
    var sessionId: Long? = null

    var deviceId: String? = null
    var leaseId: Long? = null
        private set
    private var leaseJob: Job? = null
    private var pendingMediaType: Int? = null

    /**
     * Requests a stream token for [contentId] and starts the lease heartbeat. A 403
     * from the server is surfaced as [PlaybackState.Blocked]; any other outcome keeps
     * playback allowed.
     */
    suspend fun acquireStreamToken(contentId: Int, fallbackLeaseId: Long? = null): PlaybackState {
        pendingMediaType = contentId

        return when (val result = SafeCall.safeCall { NetworkModule.api.getAndroidStreamToken(contentId) }) {
            is ApiResult.Success -> {
                updateLease(result.data?.leaseId ?: fallbackLeaseId)
                PlaybackState.Allowed
            }
            is ApiResult.ApiResultError -> {
                if (result.code == 403) {
                    PlaybackState.Blocked(result.message, result.reason)
                } else {
                    updateLease(fallbackLeaseId)
                    PlaybackState.Allowed
                }
            }
            ApiResult.Loading -> {
                updateLease(fallbackLeaseId)
                PlaybackState.Allowed
            }
        }
    }

    /**
     * Runs a call that answers whether this device may keep playing. A `false` answer
     * is reported via [onBlocked]; failed calls let playback continue. Returns whether
     * playback may continue.
     */
    private suspend fun runGated(call: suspend () -> ApiResponse<Boolean?>): Boolean {
        return when (val result = SafeCall.safeCall { call() }) {
            is ApiResult.Success -> {
                // A null answer is no refusal.
                val allowed = result.data != false
                if (!allowed) {
                    val replaced = sessionId != null
                    onBlockedChanged("This content started playing on another device, so playback stopped here.", replaced)
                }
                allowed
            }
            is ApiResult.ApiResultError, ApiResult.Loading -> true
        }
    }

    private suspend fun heartbeat(requestedLeaseId: Long): Boolean = runGated {
        NetworkModule.api.sendLeaseHeartbeat(HeartbeatRequest(requestedLeaseId))
    }

    /**
     * Returns the lock status when locking is enabled and this device may not play
     * or is blocked by another device; otherwise null.
     */
    suspend fun getDeviceLockStatus(): DeviceLockStatus? {
        val requestedSessionId = sessionId ?: return null
        return when (val result = SafeCall.safeCall { NetworkModule.api.getDeviceLockStatus(requestedSessionId) }) {
            is ApiResult.Success -> result.data
                ?.takeIf { it.isLockingEnabled && (!it.isCanCurrentDevicePlay || it.isBlockedByAnotherDevice(deviceId)) }
            is ApiResult.ApiResultError, is ApiResult.Loading -> null
        }
    }

    /** Claims this device for playback, returning the full server outcome. */
    suspend fun acquireLease(): LeaseAcquireResultDto? {
        val requestedSessionId = sessionId ?: return null
        return when (val result = SafeCall.safeCall { NetworkModule.api.forceReleaseLease(ForceReleaseRequest(requestedSessionId)) }) {
            is ApiResult.Success -> result.data?.also { outcome ->
                if (outcome.isGranted) {
                    updateLease(outcome.lease?.id)
                }
            }
            is ApiResult.ApiResultError, is ApiResult.Loading -> null
        }
    }

    /** Re-runs the last stream-token request or reuses the active lease. */
    fun retryStreamToken() {
        val mediaType = pendingMediaType
        if (mediaType == null) {
            updateLease(leaseId)
        } else {
            scope.launch { acquireStreamToken(mediaType, leaseId) }
        }
    }

    fun updateLease(newLeaseId: Long?) {
        leaseJob?.cancel()
        leaseId = newLeaseId

        val activeLeaseId = newLeaseId ?: return
        leaseJob = scope.launch {
            while (isActive) {
                delay(60_000)
                if (!heartbeat(activeLeaseId)) return@launch
            }
        }
    }

    /** Stops the heartbeat and releases the lease after playback ends; a second call sends nothing. */
    fun release() {
        leaseJob?.cancel()
        leaseJob = null

        leaseId?.also { leaseId = null }?.let { activeLeaseId ->
            ioScope.launch {
                SafeCall.safeCall { NetworkModule.api.checkinLease(CheckinRequest(activeLeaseId)) }
            }
        }
    }

    companion object {
        private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}

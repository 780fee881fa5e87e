/*
 * Waits, then requeues a pending offline message for another attempt. If the queue rejects it, the
 * message is marked failed, recorded in telemetry, reported to the callback and counted in the
 * status flow.
 */
package com.belrozo.videobox.notification.impl

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import us.zoom.proguard.MessageResult
import us.zoom.proguard.NetworkListener
import us.zoom.proguard.OfflineMsgIQ
import us.zoom.proguard.ZmLog

internal suspend fun retryOfflineMessage(
    retryDelay: Long,
    queuedMessage: MessageOperationManager.QueuedMessage,
    errorResult: MessageResult,
    errorMessage: String,
    callback: (NetworkListener<MessageResult>) -> Unit
) {
    with(MessageOperationManager) {
        delay(retryDelay)
        
        // If the id is no longer pending, the retry is abandoned without touching the queue,
        // counters or callbacks.
        if (pendingMessages.remove(queuedMessage.messageId) == null) {
            return
        }
        
        queuedMessage.setStatus(MessageOperationManager.MessageStatus.QUEUED)
        // trySend returns at once instead of suspending, so a full queue leads straight to the
        // drop path below.
        val queued = messageQueue.trySend(queuedMessage).isSuccess
        if (queued) {
            queuedCounter.incrementAndGet()
            updateQueueStatus()
        } else {
            queuedMessage.setStatus(MessageOperationManager.MessageStatus.FAILED)
            offlineCallbacks.remove(queuedMessage.messageId)
            ZmLog.error("MessageOperationManager", "[handleMessageFailure] queue full, dropping retry id=${queuedMessage.messageId}")
            
            // Assumes the queued payload is an OfflineMsgIQ, and uses the separately passed
            // errorMessage instead of the result's message.
            offlineMessageTelemetry.record(
                queuedMessage.payload as OfflineMsgIQ,
                false,
                errorResult.errorType,
                errorMessage
            )
            
            invokeCallback(callback, errorResult, true)
            
            // A dropped retry counts as both processed and failed. For example, totals of 10
            // processed and 2 failed become 11 and 3.
            _statusFlow.update { 
                it.copy(
                    totalProcessed = it.totalProcessed + 1L,
                    failedCount = it.failedCount + 1L
                )
            }
            updateQueueStatus()
        }
    }
}

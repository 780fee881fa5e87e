/*
 * Runs the manager's consumer loop. It waits while paused, takes one message at a time from the
 * channel, marks it PROCESSING and records it as pending. It then launches dispatchMessage in the
 * given scope under the concurrency semaphore, so receiving is never held up by a slow dispatch.
 * The loop ends on scope cancellation or channel close, and processorJob is reset under lock on
 * every exit path.
 */
package com.belrozo.videobox.notification.impl

import com.belrozo.videobox.notification.impl.MessageOperationManager.MessageStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit
import us.zoom.proguard.ZmLog

internal suspend fun MessageOperationManager.processMessageQueue(scope: CoroutineScope) {
    ZmLog.info("MessageOperationManager", "Message queue processor started")

    try {
        while (scope.isActive) {
            // Check if paused
            if (pausedState.value) {
                // first suspends until the flow emits false, so a pause stops new receives but not
                // dispatches already launched.
                pausedState.first { !it }
            }

            try {
                // Wait for next message or cancellation
                val message = messageQueue.receive()
                // Kept in step with each receive, and clearQueue resets it to zero after draining.
                queuedCounter.decrementAndGet()

                // Update status and track as pending BEFORE processing
                message.status = MessageStatus.PROCESSING
                // Recorded before launch so clearQueue can fail this message's callback while it
                // waits for a permit or runs.
                pendingMessages[message.messageId] = message

                scope.launch {
                    // withPermit suspends until a permit is free, which caps concurrent
                    // dispatches, and it releases the permit even if dispatch throws.
                    concurrencyLimiter.withPermit {
                        try {
                            dispatchMessage(message)
                        } catch (e: CancellationException) {
                            // Re-throw cancellation to propagate structured concurrency
                            throw e
                        } catch (e: Exception) {
                            ZmLog.error("MessageOperationManager", "Error processing message ${message.messageId}", e)
                        } finally {
                            // Runs after every dispatch, whether it succeeded or failed.
                            updateQueueStatus()
                        }
                    }
                }

                updateQueueStatus()
            } catch (e: ClosedReceiveChannelException) {
                // Channel closed - exit gracefully
                break
            }
        }
    } catch (e: CancellationException) {
        // Scope was cancelled - propagate
        throw e
    } catch (e: Exception) {
        ZmLog.error("MessageOperationManager", "Queue processor terminated unexpectedly", e)
    } finally {
        synchronized(lock) {
            // Reset on every exit, cancellation included, under the lock that guards processorJob.
            processorJob = null
        }
        updateQueueStatus()
        ZmLog.info("MessageOperationManager", "Message queue processor stopped")
    }
}

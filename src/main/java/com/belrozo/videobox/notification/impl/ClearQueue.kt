/*
 * Abandons all queued and in-flight work on the manager: it drains the channel without suspending,
 * fails each pending message's callback with code "-4", then empties the shared maps and resets
 * the queued counter.
 */
package com.belrozo.videobox.notification.impl

import com.belrozo.videobox.notification.impl.MessageOperationManager.QueuedMessage
import us.zoom.proguard.ZmLog

/**
 * Gracefully clears the message queue and returns errors to all pending callbacks
 */
internal suspend fun MessageOperationManager.clearQueue() {
    // tryReceive does not suspend, so this loop ends as soon as the channel reports empty.
    while (!messageQueue.isEmpty) {
        // Just drain the queue channel
        messageQueue.tryReceive()
    }

    // Complete all pending messages with errors
    pendingMessages.values.forEach { message ->
        when (message.type) {
            QueuedMessage.MessageType.OFFLINE_MESSAGE -> {
                // A message whose callback is absent from the map is skipped without any
                // notification.
                offlineCallbacks[message.messageId]?.let { callback ->
                    invokeCallback(
                        callback,
                        createOfflineResult(
                            "-4",
                            "Queue cleared"
                        ),
                        false
                    )
                }
            }

            QueuedMessage.MessageType.EMOJI_REACTION -> {
                emojiCallbacks[message.messageId]?.let { callback ->
                    invokeEmojiCallback(
                        callback,
                        createEmojiResult(
                            "-4",
                            "Queue cleared"
                        ),
                        false
                    )
                }
            }
        }
    }

    // The maps are cleared only after the loop above, so every callback lookup there can still
    // succeed.
    pendingMessages.clear()
    offlineCallbacks.clear()
    emojiCallbacks.clear()
    // Set to zero because items drained here skip the per-receive decrement that the processor
    // performs.
    queuedCounter.set(0)

    ZmLog.info("MessageOperationManager", "Message queue cleared")
}

/*
 * Buffers incoming emoji reactions in a channel of 100 that drops the oldest entry when full, so
 * emit does not suspend, and releases them as a flow that waits 100 ms before passing each
 * reaction on.
 */
package us.zoom.component.businessline.meeting.feature.reaction.webinar.director

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import us.zoom.proguard.EmojiReaction

class ZmWebinarEmojiReceiveFlow {

    private val emojiChannel = Channel<EmojiReaction>(
        capacity = CHANNEL_CAPACITY,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    suspend fun emit(emoji: EmojiReaction) {
        emojiChannel.send(emoji)
    }

    fun asFlow(): Flow<EmojiReaction> {
        // Each reaction reaches only one collector, so two collectors would split the stream
        // between them.
        return emojiChannel.receiveAsFlow()
            .onEach { delay(DELAY_MS) }
    }

    companion object {
        private const val TAG = "ZmWebinarEmojiReceiveFlow"

        private const val DELAY_MS = 100L
        private const val CHANNEL_CAPACITY = 100
    }
}

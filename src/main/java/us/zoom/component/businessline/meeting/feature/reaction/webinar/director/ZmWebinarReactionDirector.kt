/*
 * Subscribes to the SDK's conference status listeners and turns each webinar emoji callback into
 * single reactions that feed emojiReceiveFlow. startObserving registers the listener, and
 * stopObserving removes it and cancels the scope, after which no new emission jobs run. Each
 * callback expands and shuffles its reactions on Dispatchers.Default and emits them one by one.
 */
package us.zoom.component.businessline.meeting.feature.reaction.webinar.director

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.EmojiReaction
import us.zoom.proguard.Observable2

/**
 * Listens to emoji reaction callbacks in a webinar and forwards each reaction
 * to the [emojiReceiveFlow].
 */
class ZmWebinarReactionDirector {

    /**
     * This is a getter, so observe and unobserve each look up the listener list from the registry
     * at the moment they are called.
     */
    private val emojiSource: Observable2<ConfStatusListener>
        get() = ZmMeetingSDKMgr.sinkRegistry().confStatusListeners()

    private val scope = CoroutineScope(Dispatchers.Default)

    val emojiReceiveFlow = ZmWebinarEmojiReceiveFlow()

    fun startObserving() {
        emojiSource.observe(sink)
    }

    fun stopObserving() {
        emojiSource.unobserve(sink)
        scope.cancel()
    }

    companion object {
        private const val TAG = "ZmWebinarReactionDirector"

        // Matches the capacity of the receive channel; older reactions beyond it are dropped anyway.
        private const val MAX_EMOJI_COUNT = 100
    }

    private val sink = object : ConfStatusListener {

        override fun OnEmojiReactionReceivedInWebinar(
            confInstInfo: ConfInstInfo,
            emojis: Array<out String?>,
            counts: IntArray,
            reactionCategory: IntArray
        ) {
            // Callbacks for any other conference instance type are ignored.
            if (confInstInfo.confInstType != 1) {
                return
            }
            scope.launch {
                // Each emoji is repeated by its count; a missing count means one.
                val emojiReactions = emojis
                    .flatMapIndexed { index, emoji ->
                        val count = counts.getOrElse(index) { 1 }
                            .coerceIn(0, MAX_EMOJI_COUNT)
                        List(count) {
                            EmojiReaction(
                                emoji,
                                reactionCategory.getOrElse(index) { 0 }
                            )
                        }
                    }
                    .shuffled()
                for (emioji in emojiReactions) {
                    emojiReceiveFlow.emit(emioji)
                }
            }
        }
    }
}

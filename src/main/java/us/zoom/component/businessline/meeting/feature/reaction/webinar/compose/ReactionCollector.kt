/*
 * Passes each emoji reaction from a flow to collectEmoji, along with the context, animation state,
 * coroutine scope and canvas width that it needs to start an animation.
 */
package us.zoom.component.businessline.meeting.feature.reaction.webinar.compose

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.EmojiReaction

internal class ReactionCollector(
    val context: Context,
    val state: ZmWebinarReactionAnimationState,
    val scope: CoroutineScope,
    val canvasWidthPx: Float,
) : FlowCollector<EmojiReaction> {

    override suspend fun emit(value: EmojiReaction) {
        collectEmoji(value)
    }

}

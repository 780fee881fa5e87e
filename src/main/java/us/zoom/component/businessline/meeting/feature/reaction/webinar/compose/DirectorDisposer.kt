/*
 * Ends a reaction session when Compose disposes the effect: the director stops observing, and then
 * the shared painter cache is emptied.
 */
package us.zoom.component.businessline.meeting.feature.reaction.webinar.compose

import androidx.compose.runtime.DisposableEffectResult
import us.zoom.component.businessline.meeting.feature.reaction.webinar.director.ZmWebinarReactionDirector

internal class DirectorDisposer(
    private val director: ZmWebinarReactionDirector
) : DisposableEffectResult {
    override fun dispose() {
        director.stopObserving()
        clearPainterCache()
    }

}

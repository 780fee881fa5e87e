// Stands in for a missing part of the meeting SDK: the card renderer's actions component (button clicks).
package us.zoom.component.features.fusion.component.actions

import us.zoom.proguard.ActionDispatcher
import us.zoom.proguard.ActionItem
import us.zoom.proguard.ActionsNode
import us.zoom.proguard.MetricsItem
import us.zoom.proguard.RenderContext

object ActionsComponent {
    /** A disabled button's click is dropped; an enabled one goes to the dispatcher. */
    fun onButtonClick(
        isDisabled: Boolean,
        dispatcher: ActionDispatcher,
        item: ActionItem,
        node: ActionsNode,
        context: RenderContext,
        sectionMetrics: MetricsItem?
    ) {
        if (isDisabled) return
        dispatcher.dispatch(item, node, context, sectionMetrics)
    }
}

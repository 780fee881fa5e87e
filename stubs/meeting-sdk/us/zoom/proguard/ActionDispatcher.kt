// Stands in for a missing part of the meeting SDK: the card renderer's action dispatcher.
package us.zoom.proguard

/** Hands a clicked card action on to [onAction]. */
class ActionDispatcher(private val onAction: (ActionItem, ActionsNode) -> Unit) {
    fun dispatch(item: ActionItem, node: ActionsNode, context: RenderContext, sectionMetrics: MetricsItem?) {
        onAction(item, node)
    }
}

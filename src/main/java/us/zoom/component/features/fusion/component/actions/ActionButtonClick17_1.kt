/*
 * Captures an action button's disabled flag, dispatcher, item, node, render context and optional
 * section metrics. It passes them to ActionsComponent.onButtonClick whenever it is invoked.
 */
package us.zoom.component.features.fusion.component.actions

import us.zoom.proguard.ActionDispatcher
import us.zoom.proguard.ActionItem
import us.zoom.proguard.ActionsNode
import us.zoom.proguard.MetricsItem
import us.zoom.proguard.RenderContext

internal class ActionButtonClick17_1(
    private val isDisabled: Boolean,
    private val dispatcher: ActionDispatcher,
    private val item: ActionItem,
    private val node: ActionsNode,
    private val context: RenderContext,
    private val sectionMetrics: MetricsItem?
) : () -> Unit {
    override fun invoke() {
        onButtonClick()
    }

    /**
     * The values are fixed at construction, so a button whose state changes needs a fresh
     * instance.
     */
    fun onButtonClick() {
        ActionsComponent.onButtonClick(
            isDisabled,
            dispatcher,
            item,
            node,
            context,
            sectionMetrics
        )
    }
}

/*
 * Acts as a click callback for one action button. Calling it forwards the six values captured at
 * construction, unchanged, to ActionsComponent.onButtonClick, which does all the handling.
 */
package us.zoom.component.features.fusion.component.actions

import us.zoom.proguard.ActionDispatcher
import us.zoom.proguard.ActionItem
import us.zoom.proguard.ActionsNode
import us.zoom.proguard.MetricsItem
import us.zoom.proguard.RenderContext

internal class ActionButtonClick1_1(
    private val isDisabled: Boolean,
    private val dispatcher: ActionDispatcher,
    private val item: ActionItem,
    private val node: ActionsNode,
    private val context: RenderContext,
    private val sectionMetrics: MetricsItem?
) : () -> Unit {
    /**
     * Implements the function type, so an instance can be stored or passed wherever a plain click
     * lambda is expected.
     */
    override fun invoke() {
        onButtonClick()
    }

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

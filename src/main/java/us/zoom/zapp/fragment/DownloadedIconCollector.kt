/*
 * Collector that forwards each downloaded icon pair to the component's onDownloadedIconReceived,
 * holding up the flow until handled.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class DownloadedIconCollector(
    private val component: ZappAppComponent
) : FlowCollector<Pair<*, *>> {
    override suspend fun emit(value: Pair<*, *>) {
        handleIcon(value)
    }

    private suspend fun handleIcon(icon: Pair<*, *>) {
        component.onDownloadedIconReceived(icon)
    }
}

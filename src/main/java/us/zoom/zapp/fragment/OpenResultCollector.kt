/*
 * Forwards each open app result to the component's onZappOpenRequestReceived; emit suspends, so
 * the next result waits until handling finishes.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappOpenAppResult

internal class OpenResultCollector(
    private val component: ZappAppComponent
) : FlowCollector<ZappOpenAppResult> {
    override suspend fun emit(value: ZappOpenAppResult) {
        handleOpenResult(value)
    }

    private suspend fun handleOpenResult(result: ZappOpenAppResult) {
        component.onZappOpenRequestReceived(result)
    }
}

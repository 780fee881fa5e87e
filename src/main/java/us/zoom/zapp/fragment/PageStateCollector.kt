/*
 * Relays each page state from a flow to onZappPageStateChanged; the emitter waits while the
 * component handles each state.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappPageState

internal class PageStateCollector(
    private val component: ZappAppComponent
) : FlowCollector<ZappPageState> {
    override suspend fun emit(value: ZappPageState) {
        handlePageState(value)
    }

    private suspend fun handlePageState(state: ZappPageState) {
        component.onZappPageStateChanged(state)
    }
}

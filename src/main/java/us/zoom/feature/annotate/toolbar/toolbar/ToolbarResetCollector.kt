package us.zoom.feature.annotate.toolbar.toolbar

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AnnoEvent

/**
 * Collector that puts the toolbar back into its initial state.
 */
class ToolbarResetCollector(
    private val container: AnnoToolbarContainer
) : FlowCollector<AnnoEvent<Unit>> {

    override suspend fun emit(value: AnnoEvent<Unit>) = handleState(value)

    private fun handleState(event: AnnoEvent<Unit>) {
        if (!container.isEventAllowed(event.key())) return

        // The payload is ignored; only the event key gates the reset, and the presenter is not
        // reset here.
        container.updateState(0)
    }
}

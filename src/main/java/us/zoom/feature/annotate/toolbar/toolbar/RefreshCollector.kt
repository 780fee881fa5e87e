/*
 * On each allowed event, resets the presenter first and then the toolbar, unlike the
 * presenter-only reset collector.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AnnoEvent

/**
 * Collector that resets the presenter and the toolbar.
 */
class RefreshCollector(
    private val container: AnnoToolbarContainer
) : FlowCollector<AnnoEvent<Unit>> {

    override suspend fun emit(value: AnnoEvent<Unit>) = handleState(value)

    private fun handleState(event: AnnoEvent<Unit>) {
        if (!container.isEventAllowed(event.key())) return

        container.presenter.reset()
        container.resetToolbar()
    }
}

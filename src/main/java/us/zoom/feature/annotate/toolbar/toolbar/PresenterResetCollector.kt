/*
 * Resets the container's presenter on each event whose key the container allows, leaving the
 * toolbar untouched.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AnnoEvent

/**
 * Collector that resets the presenter.
 */
class PresenterResetCollector(
    private val container: AnnoToolbarContainer
) : FlowCollector<AnnoEvent<Unit>> {

    override suspend fun emit(value: AnnoEvent<Unit>) = handleState(value)

    private fun handleState(event: AnnoEvent<Unit>) {
        if (!container.isEventAllowed(event.key())) return

        container.presenter.reset()
    }
}

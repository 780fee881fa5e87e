/*
 * Picks point, bar or hidden state from a nullable flag and whether bizCallback reports annotation
 * enabled.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.proguard.AnnoEvent

/**
 * Collector that switches the toolbar between point, bar and hidden states.
 */
class ShowStateCollector(
    private val container: AnnoToolbarContainer
) : FlowCollector<AnnoEvent<Boolean?>> {

    override suspend fun emit(value: AnnoEvent<Boolean?>) = handleState(value)

    private fun handleState(event: AnnoEvent<Boolean?>) {
        if (!container.isEventAllowed(event.key())) return

        val callback = container.bizCallback
        // A null bizCallback counts as annotation disabled, so the toolbar is hidden.
        if (callback != null && callback.isAnnotationEnabled()) {
            val eventState = event.data()
            // A true flag forces SHOW_POINT; false or null keeps SHOW_BAR when current, otherwise
            // sets SHOW_POINT.
            if (eventState == true || container.uiState != AnnoUIState.SHOW_BAR) {
                container.uiState = AnnoUIState.SHOW_POINT
            }
        } else {
            container.uiState = AnnoUIState.SHOW_NONE
        }
    }
}

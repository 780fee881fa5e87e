/*
 * Reacts to a whiteboard flag by choosing the toolbar's UI state, consulting the container's
 * bizCallback for permission.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.ZmLog

/**
 * Collector that refreshes the presenter entrance depending on whiteboard mode.
 */
class PresenterEntranceCollector(
    private val container: AnnoToolbarContainer
) : FlowCollector<AnnoEvent<Boolean>> {

    override suspend fun emit(value: AnnoEvent<Boolean>) = handleState(value)

    private fun handleState(event: AnnoEvent<Boolean>) {
        if (!container.isEventAllowed(event.key())) return

        val callback = container.bizCallback
        val canShowPresenterEntrance = callback?.canShowPresenterEntrance()
        ZmLog.e("AnnoToolbarContainer", "refreshPresenterEntrance, isWB=${event.data()} canShow=$canShowPresenterEntrance")

        // A true flag always shows the full bar and calls onShowBar; otherwise SHOW_POINT is set
        // only if canShowPresenterEntrance returns true, and a false result or null bizCallback
        // leaves uiState unchanged.
        when {
            event.data() -> {
                container.uiState = AnnoUIState.SHOW_BAR
                container.callback?.onShowBar()
            }
            canShowPresenterEntrance == true -> {
                container.uiState = AnnoUIState.SHOW_POINT
            }
        }
    }
}

/*
 * Toggles the toolbar's more button from a nullable flag, skipping events the container rejects by
 * key.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AnnoEvent

/**
 * Collector that shows or hides the more button.
 */
class MoreButtonCollector(
    private val container: AnnoToolbarContainer
) : FlowCollector<AnnoEvent<Boolean?>> {

    override suspend fun emit(value: AnnoEvent<Boolean?>) = handleState(value)

    private fun handleState(event: AnnoEvent<Boolean?>) {
        if (!container.isEventAllowed(event.key())) return

        // Only an explicit true shows the button; false and null both set GONE, which also removes
        // it from layout.
        container.binding.moreBtn.visibility =
            if (event.data() == true) View.VISIBLE else View.GONE
    }
}

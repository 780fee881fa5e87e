/*
 * Suspends while it collects the show-state flow into this container's ShowStateCollector.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import us.zoom.proguard.AnnoEventListener

suspend fun AnnoToolbarContainer.bindShowState(
    notification: AnnoEventListener
) {
    notification.showStateFlow()
        .collect(ShowStateCollector(this))
}

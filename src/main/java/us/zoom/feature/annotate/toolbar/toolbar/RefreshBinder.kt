/*
 * Suspends while it collects the refresh flow into this container's RefreshCollector.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import us.zoom.proguard.AnnoEventListener

suspend fun AnnoToolbarContainer.bindRefresh(
    notification: AnnoEventListener
) {
    notification.refreshFlow()
        .collect(RefreshCollector(this))
}

/*
 * Suspends while it collects the presenter-entrance flow into this container's
 * PresenterEntranceCollector.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import us.zoom.proguard.AnnoEventListener

suspend fun AnnoToolbarContainer.bindPresenterEntrance(
    notification: AnnoEventListener
) {
    notification.presenterEntranceFlow()
        .collect(PresenterEntranceCollector(this))
}

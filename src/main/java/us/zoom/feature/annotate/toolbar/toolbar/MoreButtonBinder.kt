/*
 * Suspends while it collects the more-button flow into this container's MoreButtonCollector.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import us.zoom.proguard.AnnoEventListener

suspend fun AnnoToolbarContainer.bindMoreButton(
    notification: AnnoEventListener
) {
    notification.moreButtonFlow()
        .collect(MoreButtonCollector(this))
}

/*
 * Suspends while it collects the presenter-reset flow into this container's
 * PresenterResetCollector.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import us.zoom.proguard.AnnoEventListener

suspend fun AnnoToolbarContainer.bindPresenterReset(
    notification: AnnoEventListener
)  {
    notification.presenterResetFlow()
        .collect(PresenterResetCollector(this))
}

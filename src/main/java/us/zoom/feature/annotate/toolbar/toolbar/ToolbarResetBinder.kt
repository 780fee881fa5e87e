/*
 * Suspends while it collects the toolbar-reset flow into this container's ToolbarResetCollector.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import us.zoom.proguard.AnnoEventListener

suspend fun AnnoToolbarContainer.bindToolbarReset(
    notification: AnnoEventListener
)  {
    notification.toolbarResetFlow()
        .collect(ToolbarResetCollector(this))
}

// Stands in for a missing part of the meeting SDK: the toolbar job that binds one of the event hub's flows (bindMoreButton).
package us.zoom.feature.annotate.toolbar.toolbar

import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.AnnoEventListener

internal class AnnoMoreButtonJob(
    private val notification: AnnoEventListener,
    private val container: AnnoToolbarContainer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = container.bindMoreButton(notification)
}

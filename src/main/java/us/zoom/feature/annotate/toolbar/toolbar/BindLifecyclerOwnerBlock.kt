/*
 * Ties the toolbar's annotation listeners to a lifecycle. While the owner is at least STARTED, six
 * jobs and an event collector run as sibling coroutines sharing one container. All of them are
 * cancelled below STARTED and relaunched on the next start.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.proguard.AnnoManager

// bind lifecycler owner
internal class BindLifecyclerOwnerBlock(
    private val owner: LifecycleOwner,
    private val container: AnnoToolbarContainer,
) {
    suspend operator fun invoke() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // With no listener, nothing is launched for this STARTED period; the check runs again
            // on each restart.
            val notification = AnnoManager.listener ?: return@repeatOnLifecycle
            launch(block = AnnoShowStateJob(notification, container))
            launch(block = AnnoMoreButtonJob(notification, container))
            launch(block = AnnoPresenterEntranceJob(notification, container))
            launch(block = AnnoPresenterResetJob(notification, container))
            launch(block = AnnoRefreshJob(notification, container))
            launch(block = AnnoToolbarResetJob(notification, container))
            launch {
                notification.events.collect(AnnoEventCollector(container))
            }
        }
    }
}

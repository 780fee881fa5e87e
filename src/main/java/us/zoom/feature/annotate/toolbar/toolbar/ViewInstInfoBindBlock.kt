/*
 * While the owner is STARTED, feeds the single view info into the manager's rect flow and passes
 * each result to the container. Collection is cancelled below STARTED and restarted on each start.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.ViewInstInfo

internal class ViewInstInfoBindBlock(
    private val owner: LifecycleOwner,
    private val annoViewInstInfo: ViewInstInfo?,
    private val container: AnnoToolbarContainer,
) {
    suspend operator fun invoke() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // A null view info gives a coroutine that ends at once.
                annoViewInstInfo?.let {
                    AnnoManager.viewRectFlow(flowOf(it))
                        .collect(ViewInstInfoCollector(container))
                }
            }
        }
    }
}

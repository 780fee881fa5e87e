/*
 * Runs only the last action submitted within the delay window, cancelling each earlier pending
 * launch.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 防抖工具类
 */
class ZmCreateBoDebouncer(
    private val delayMillis: Long = 500L
) {
    private var debounceJob: Job? = null

    fun debounce(scope: CoroutineScope, action: () -> Unit) {
        // Cancelling the previous job drops its action, so rapid calls run only the final one.
        debounceJob?.cancel()
        debounceJob = scope.launch {
            delay(delayMillis)
            if (isActive) {
                action()
            }
        }
    }
}

/*
 * Runs a Runnable after delayMs by launching a coroutine in the scope from
 * ApiProvider.instance.mainScope(), which suspends with delay and then calls run.
 */
package us.zoom.component.businessline.meeting.utils

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ApiProvider

@StabilityInferred(parameters = 1)
object ZmJavaCompatUtils {

    fun runOnMainThreadDelayed(runnable: Runnable, delayMs: Long) {
        ApiProvider.instance.mainScope().launch {
            delay(delayMs)
            runnable.run()
        }
    }

}

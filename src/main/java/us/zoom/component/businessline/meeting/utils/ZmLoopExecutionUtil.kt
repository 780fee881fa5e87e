/*
 * Memoizes one provider result for a short window. getOrCreate stores the result with its key and
 * launches a coroutine in the given scope that clears both, so calls with an equal key made before
 * that coroutine runs reuse the value. invalidate clears both fields at once.
 */
package us.zoom.component.businessline.meeting.utils

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class ZmLoopExecutionUtil<V : Any, T>(
    private val scope: CoroutineScope,
    private val provider: (V) -> T,
) {

    private var cachedValue: T? = null

    private var cachedKey: V? = null

    fun getOrCreate(param: V): T {
        val value = cachedValue
        // A null result never counts as cached, so a provider that returns null is called again
        // each time.
        if ((value != null) && (cachedKey == param)) {
            ZmLog.i(TAG, "[get@${hashCode()}] use cache")
            return value
        } else {
            return provider(param).also {
                ZmLog.i(TAG, "[get@${hashCode()}] new cache")
                    cachedValue = it
                cachedKey = param
                // Drop the cached value once the scope runs the next queued task
                scope.launch {
                    ZmLog.i(TAG, "[get@${this@ZmLoopExecutionUtil.hashCode()}] clear cache")
                    cachedValue = null
                    cachedKey = null
                }
            }
        }
    }

    fun invalidate() {
        ZmLog.i(TAG, "[invalidate@${hashCode()}]")
        cachedValue = null
        cachedKey = null
    }

    companion object {

        /**
         * Uses Unit as the key for a no-argument provider, so every call matches the cached key.
         */
        fun <T> create2(
            scope: CoroutineScope,
            provider: () -> T
        ) = ZmLoopExecutionUtil<Unit, T>(scope, { provider() })

        private const val TAG = "ZmLoopExecutionUtil"
    }

}

// Stands in for a missing part of the meeting SDK: keeps the page that waits for the engine's answer to each app request.
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap

// A page that waits for an answer to a request.
interface ZappCallback

// The view model through which a page waits for answers.
class ZappCallbackHandler : ViewModel(), ZappCallback

class ZappCallbackManager private constructor() {
    private val pending = ConcurrentHashMap<String, ZappCallback>()

    fun addPendingCallbackUI(reqId: String, callback: ZappCallback) {
        pending[reqId] = callback
    }

    companion object {
        private val instance = ZappCallbackManager()

        @JvmStatic fun getInstance(): ZappCallbackManager = instance
    }
}

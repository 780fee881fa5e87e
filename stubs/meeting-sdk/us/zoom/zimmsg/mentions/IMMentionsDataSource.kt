// Stands in for a missing part of the meeting SDK: the mentions list's source; sessions whose mentions changed are queued for its refresh.
package us.zoom.zimmsg.mentions

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object IMMentionsDataSource {
    private val refreshRequests = MutableSharedFlow<String>(extraBufferCapacity = 64)
    val sessionRefreshes: SharedFlow<String> = refreshRequests

    @JvmStatic fun refreshSession(sessionId: String?) { sessionId?.let { refreshRequests.tryEmit(it) } }
}

// Stands in for a missing part of the meeting SDK: tells the meeting that the direct-share screen came up.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class DirectShareNotification {
    private val shown = MutableSharedFlow<Unit>(extraBufferCapacity = 4)

    val directShareUiShown: SharedFlow<Unit> = shown

    suspend fun notifyDirectShareUiShown() = shown.emit(Unit)

    // Whether the direct-share UI is asked for.
    private val directShare = kotlinx.coroutines.flow.MutableStateFlow(false)

    fun getDirectShare(): kotlinx.coroutines.flow.StateFlow<Boolean> = directShare

    fun showDirectShare() {
        directShare.value = true
    }
}

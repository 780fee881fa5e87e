// Stands in for a missing part of the meeting SDK: the share module's UI state, kept in memory: whether this device's
// screen share runs, what is shared out, whether the engine takes its frames, the share loading and share UI flags.
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

class ShareUiStates {
    val sharing = MutableStateFlow<ShareCommands.SharingState>(ShareCommands.SharingStopped)
    val contentInfo = MutableStateFlow<ShareCommands?>(null)
    val feedDataState = MutableStateFlow<ShareOutFeedDataState>(ShareOutFeedDataState.NotReady)
    val loading = MutableStateFlow(false)
    val uiFlag = MutableStateFlow(false)
    val shareActive = MutableStateFlow(false)
    val shareInfo = MutableSharedFlow<ShareInfo>(extraBufferCapacity = 16)

    fun shareSource(): Flow<ShareCommands> = contentInfo.filterNotNull()
}

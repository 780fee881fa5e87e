// Stands in for a missing part of the meeting SDK: the share viewer's notifications (receiving started, sending status, content size).
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class ShareSourceNotifications {
    private val receivingStarted = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    private val sendStatusChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    private val sizeChanged = MutableSharedFlow<ShareSourceSizeEvent?>(extraBufferCapacity = 8)

    suspend fun notifyReceivingStarted() = receivingStarted.emit(Unit)

    suspend fun notifySendStatusChanged() = sendStatusChanged.emit(Unit)

    suspend fun notifyShareSizeChanged(event: ShareSourceSizeEvent) = sizeChanged.emit(event)

    fun normalShareStartReceivingFlow(): Flow<Unit> = receivingStarted

    fun normalShareSendingStatusChangedFlow(): Flow<Unit> = sendStatusChanged

    fun shareContentSizeChanged(): Flow<ShareSourceSizeEvent?> = sizeChanged
}

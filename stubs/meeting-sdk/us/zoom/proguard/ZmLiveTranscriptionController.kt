// Stands in for a missing part of the meeting SDK: the live transcript's controller: its messages and its close signal.
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow

class ZmLiveTranscriptionController {
    private val messageList = MutableStateFlow<List<TranscriptMessage>>(emptyList())
    private val closeSignals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val messages: StateFlow<List<TranscriptMessage>> get() = messageList

    /** A message with the id of one shown already replaces it (the engine updates a line as it is spoken). */
    fun addMessage(message: TranscriptMessage) {
        val current = messageList.value
        val index = current.indexOfFirst { it.id == message.id }
        messageList.value = if (index >= 0) current.toMutableList().also { it[index] = message } else current + message
    }

    fun requestClose() { closeSignals.tryEmit(Unit) }

    fun getCloseRequests(): Flow<Unit> = closeSignals.asSharedFlow()
    fun dismissEvents(): Flow<Unit> = closeSignals.asSharedFlow()
    fun getCloseEvent(): Flow<Unit> = closeSignals.asSharedFlow()
}

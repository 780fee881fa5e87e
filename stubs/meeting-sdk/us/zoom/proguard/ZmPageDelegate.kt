// Stands in for a missing part of the meeting SDK: what a compose page's controller tells its page: a UI state (busy, a message) and one-off events.
package us.zoom.proguard

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class ZmPageDelegate<E> {
    data class UiState(val isBusy: Boolean = false, val message: String? = null)

    private val state = MutableStateFlow(UiState())
    private val eventChannel = Channel<E>(Channel.BUFFERED)

    val uiState: StateFlow<UiState> get() = state
    val events: Flow<E> get() = eventChannel.receiveAsFlow()

    fun setUiState(value: UiState) { state.value = value }
    fun send(event: E) { eventChannel.trySend(event) }
}

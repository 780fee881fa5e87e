// Stands in for a missing part of the meeting SDK: the chat-info screen's view model; it holds the state and view state that its screen sets.
package us.zoom.zimmsg.chats.chatinfo.v2.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.ChatInfoState

class ChatInfoViewModel : ViewModel() {
    // One-off screen actions, such as closing the screen.
    sealed class ViewState {
        object Finish : ViewState()
    }

    private val stateFlow = MutableStateFlow(ChatInfoState())
    private val viewStateFlow = MutableSharedFlow<ViewState>(extraBufferCapacity = 8)

    fun getStateFlow(): Flow<ChatInfoState> = stateFlow
    fun getViewStateFlow(): Flow<ViewState> = viewStateFlow

    fun setState(state: ChatInfoState) { stateFlow.value = state }
    fun postViewState(state: ViewState) { viewStateFlow.tryEmit(state) }
}

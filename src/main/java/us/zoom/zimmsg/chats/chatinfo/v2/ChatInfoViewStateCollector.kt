/*
 * Passes each emitted chat-info view state to the fragment it was built with.
 */
package us.zoom.zimmsg.chats.chatinfo.v2

import kotlinx.coroutines.flow.FlowCollector

import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoViewModel

internal class ChatInfoViewStateCollector(
    private val fragment: MMChatInfoV2Fragment
) : FlowCollector<ChatInfoViewModel.ViewState> {
    /**
     * Runs in the collecting coroutine, so handleViewState sees states one at a time, in emission
     * order.
     */
    override suspend fun emit(value: ChatInfoViewModel.ViewState) {
        fragment.handleViewState(value)
    }
}

/*
 * Suspends while collecting the view model's view-state flow, passing each state to the fragment's
 * handleViewState.
 */
package us.zoom.zimmsg.chats.chatinfo.v2

import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoViewModel

internal suspend fun collectChatInfoViewState(
    fragment: MMChatInfoV2Fragment,
    viewModel: ChatInfoViewModel
) {
    viewModel.getViewStateFlow().collect(ChatInfoViewStateCollector(fragment))
}

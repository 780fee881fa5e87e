// Stands in for a missing part of the meeting SDK: the chat-info screen, which acts on its view model's one-off view states.
package us.zoom.zimmsg.chats.chatinfo.v2

import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoViewModel

open class MMChatInfoV2Fragment : ZMFragment() {
    fun handleViewState(state: ChatInfoViewModel.ViewState) {
        when (state) {
            ChatInfoViewModel.ViewState.Finish -> activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}

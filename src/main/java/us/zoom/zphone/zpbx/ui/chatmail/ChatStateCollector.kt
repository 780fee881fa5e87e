/*
 * Pushes each new chat mail state to the fragment, flagging whether a search or filter is active,
 * then refreshes the menu.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zphone.zpbx.chatmail.ChatMailState

class ChatStateCollector(
    private val fragment: PhonePBXChatMailFragment
) : FlowCollector<ChatMailState> {

    override suspend fun emit(value: ChatMailState) {
        onChatStateUpdate(value)
    }

    suspend fun onChatStateUpdate(value: ChatMailState) {
        val searchOrFilter = fragment.isSearching || fragment.hasFilter
        fragment.updateChatState(value, searchOrFilter)
        fragment.refreshMenu()

        // With a filter, the selected chat's state is applied after the new state.
        if (fragment.hasFilter) {
            fragment.updateChatState(fragment.selectedChat)
        }
    }
}

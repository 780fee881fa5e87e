/*
 * Forwards each chat mail event straight to the fragment's state update, with no filtering or
 * buffering of its own.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import kotlinx.coroutines.flow.FlowCollector

class ChatStateUpdateCollector(
    private val fragment: PhonePBXChatMailFragment
) : FlowCollector<ChatMailEvent> {

    override suspend fun emit(value: ChatMailEvent) {
        onStateUpdate(value)
    }

    suspend fun onStateUpdate(value: ChatMailEvent) {
        fragment.updateChatState(value)
    }
}

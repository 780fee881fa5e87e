/*
 * Calls the fragment's chat-id refresh on each emitted set, ignoring its contents, so even an
 * empty set triggers it.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import kotlinx.coroutines.flow.FlowCollector

class ChatIdsCollector(
    private val fragment: PhonePBXChatMailFragment
) : FlowCollector<Set<Int>> {

    override suspend fun emit(value: Set<Int>) {
        onIdsUpdate(value)
    }

    suspend fun onIdsUpdate(value: Set<Int>) {
        fragment.refreshChatIds()
    }
}

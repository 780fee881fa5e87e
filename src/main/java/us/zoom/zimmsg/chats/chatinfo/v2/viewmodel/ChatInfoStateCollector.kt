/*
 * Adapts an androidx Consumer to a FlowCollector, handing each chat-info state to accept as it is
 * emitted.
 */
package us.zoom.zimmsg.chats.chatinfo.v2.viewmodel

import androidx.core.util.Consumer

import kotlinx.coroutines.flow.FlowCollector

import us.zoom.proguard.ChatInfoState

internal class ChatInfoStateCollector(private val onState: Consumer<ChatInfoState>) : FlowCollector<ChatInfoState> {
    override suspend fun emit(value: ChatInfoState) {
        onState.accept(value)
    }
}

/*
 * Ties collection of the view model's state flow to an owner's lifecycle and forwards each state
 * to a Consumer.
 */
package us.zoom.zimmsg.chats.chatinfo.v2.viewmodel

import androidx.core.util.Consumer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import us.zoom.proguard.ChatInfoState

object ChatInfoObserver {
    /**
     * JvmStatic lets Java callers write ChatInfoObserver.observe directly.
     */
    @JvmStatic
    fun observe(
        owner: LifecycleOwner,
        viewModel: ChatInfoViewModel,
        onState: Consumer<ChatInfoState>
    ) {
        owner.lifecycleScope.launch {
            // Collection starts each time the owner reaches STARTED and is cancelled when it drops
            // below, so onState runs only while started.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getStateFlow().collect(ChatInfoStateCollector(onState))
            }
        }
    }
}

package us.zoom.zimmsg.chats.chatinfo.v2.viewmodel

import D0.a_2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import us.zoom.proguard.ChatInfoState

object ChatInfoObserver {
    @JvmStatic
    fun observe(
        owner: LifecycleOwner,
        viewModel: ChatInfoViewModel,
        onState: a_2<ChatInfoState>
    ) {
        owner.lifecycleScope.launch {
            // Collection runs only while the owner is at least STARTED; it restarts after each
            // stop.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getStateFlow().collect(ChatInfoStateCollector(onState))
            }
        }
    }
}

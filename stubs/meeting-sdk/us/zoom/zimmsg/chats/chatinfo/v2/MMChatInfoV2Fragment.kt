// Stands in for a missing part of the meeting SDK: the chat-info screen, opened from the chat screen's info button; it shows the session its view model's state names and acts on the view model's one-off view states.
package us.zoom.zimmsg.chats.chatinfo.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatInfoState
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoObserver
import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoViewModel

open class MMChatInfoV2Fragment : ZMFragment() {
    private val viewModel: ChatInfoViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { id = R.id.chat_info_session }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setState(ChatInfoState(arguments?.getString("sessionId")))
        ChatInfoObserver.observe(viewLifecycleOwner, viewModel) { state -> (view as TextView).text = state.sessionId }
        viewLifecycleOwner.lifecycleScope.launch { collectChatInfoViewState(this@MMChatInfoV2Fragment, viewModel) }
    }

    fun handleViewState(state: ChatInfoViewModel.ViewState) {
        when (state) {
            ChatInfoViewModel.ViewState.Finish -> activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}

// Stands in for a missing part of the meeting SDK: the phone's chat-mail page, which hosts the list's view model and starts its collectors.
package us.zoom.zphone.zpbx.ui.chatmail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.zphone.zpbx.chatmail.ChatMailState
import us.zoom.zphone.zpbx.chatmail.PBXChatMailViewModel

class PhonePBXChatMailFragment : ZMFragment() {
    val viewModel: PBXChatMailViewModel by viewModels()

    var swipeRefreshLayout: SwipeRefreshLayout? = null
        private set
    private var stateText: TextView? = null

    // This page has no search box.
    val isSearching: Boolean get() = false
    val hasFilter: Boolean get() = viewModel.hasActiveFilters()

    // The last list state shown.
    var selectedChat: ChatMailState = ChatMailState.Idle
        private set
    private var searchOrFilter = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context).apply { id = R.id.zm_pbx_chat_mail_state }
        stateText = text
        return SwipeRefreshLayout(inflater.context).apply {
            addView(text)
            setOnRefreshListener { viewModel.pullToRefresh() }
            swipeRefreshLayout = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { observeChatState() }
        scope.launch { observeStateUpdate() }
        scope.launch { observeRefresh() }
        scope.launch { observeChatIds() }
        scope.launch { observeToggle() }
        scope.launch { observeChatFlag() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        swipeRefreshLayout = null
        stateText = null
    }

    fun setLoadingVisible(visible: Boolean) {
        swipeRefreshLayout?.isRefreshing = visible
    }

    fun updateChatState(state: ChatMailState, searchOrFilter: Boolean = this.searchOrFilter) {
        selectedChat = state
        this.searchOrFilter = searchOrFilter
        render()
    }

    fun updateChatState(event: ChatMailEvent) = render()

    fun updateHeader() = render()

    fun updateFooter() = render()

    fun refreshChatIds() = render()

    fun refreshMenu() {
        activity?.invalidateOptionsMenu()
    }

    fun updateToggle() = render()

    private fun render() {
        val text = stateText ?: return
        text.text = when (val state = selectedChat) {
            ChatMailState.Idle -> getString(R.string.zm_pbx_chat_mail_loading)
            ChatMailState.Empty -> getString(
                if (searchOrFilter) R.string.zm_pbx_chat_mail_no_match else if (viewModel.trashMode.value) R.string.zm_pbx_chat_mail_trash_empty else R.string.zm_pbx_chat_mail_empty
            )
            is ChatMailState.Loaded -> resources.getQuantityString(R.plurals.zm_pbx_chat_mail_count, state.groups.size, state.groups.size)
        }
    }
}

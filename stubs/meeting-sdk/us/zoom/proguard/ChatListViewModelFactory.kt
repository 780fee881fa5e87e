// Stands in for a missing part of the meeting SDK: makes a chat list tab's view model for its session filter and binds it to
// the team-chat messenger's event bus (the model leaves it when cleared).
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zimmsg.module.IMMessengerInst
import us.zoom.zimmsg.teamchat.chatlist.comm.IMChatListViewModel

abstract class ChatListViewModelFactory(private val filterType: ChatListDataFilter) : ViewModelProvider.Factory {
    abstract fun createViewModel(filterType: ChatListDataFilter): IMChatListViewModel

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        createViewModel(filterType).also { it.registerBus(IMMessengerInst.getInstance()) } as T
}

// Stands in for a missing part of the meeting SDK: the chat list tabs' common receiver of messenger events, whose events would ask its tab to reload, refresh filters or refresh the rows on screen.
package us.zoom.zimmsg.teamchat.chatlist.comm.receivers

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import us.zoom.proguard.BaseChatListCallReceiver
import us.zoom.proguard.ChatListDataStore
import us.zoom.proguard.ChatListHost
import us.zoom.proguard.ChatListState
import us.zoom.proguard.ListLoadArg
import us.zoom.proguard.UICallReceiver

abstract class CSLChatListCallReceiver(dataStore: ChatListDataStore, host: ChatListHost) :
    BaseChatListCallReceiver(dataStore), UICallReceiver, ChatListState {

    // The messenger's calls about the chat list; without the engine none comes, so no event below is ever sent.
    inner class UICallback

    private val callback = UICallback()

    abstract fun getLogTag(): String

    abstract fun isActive(): Boolean

    abstract fun getTabKey(): String

    fun uiCallback(): UICallback = callback

    fun reloadEvents(): Flow<ListLoadArg> = emptyFlow()

    fun filterRefreshEvents(): Flow<Unit> = emptyFlow()

    fun filterChangeEvents(): Flow<Int> = emptyFlow()

    fun visibleItemsRefreshEvents(): Flow<Unit> = emptyFlow()

    // Nothing marks the list out of date without the engine, so nothing reloads it on resume.
    fun doOnInvalidate(owner: LifecycleOwner, condition: () -> Boolean) {}

    override fun getChatState(): ChatListState = this
}

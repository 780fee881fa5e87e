// Stands in for a missing part of the meeting SDK: the chat list tabs' common receiver of messenger events, which asks its tab to reload, refresh filters or refresh the rows on screen.
package us.zoom.zimmsg.teamchat.chatlist.comm.receivers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.proguard.BaseChatListCallReceiver
import us.zoom.proguard.ChatListDataStore
import us.zoom.proguard.ChatListHost
import us.zoom.proguard.ChatListState
import us.zoom.proguard.ListLoadArg
import us.zoom.proguard.UICallReceiver
import us.zoom.zimmsg.teamchat.chatlist.comm.CSLReloadOption

abstract class CSLChatListCallReceiver(dataStore: ChatListDataStore, private val host: ChatListHost) :
    BaseChatListCallReceiver(dataStore), UICallReceiver, ChatListState {

    // The messenger's calls about the chat list; each turns into a request to the tab.
    inner class UICallback {
        fun onSessionChanged(sessionId: String) {
            reloads.tryEmit(ListLoadArg("Session[$sessionId]", CSLReloadOption.Partial(1L)))
        }

        fun onSessionsReset() {
            reloads.tryEmit(ListLoadArg("Reset", CSLReloadOption.Full.all()))
        }

        fun onFiltersChanged() { filterRefreshes.tryEmit(Unit) }

        fun onFilterRemoved(type: Int) { filterChanges.tryEmit(type) }

        fun onPresenceChanged() { visibleRefreshes.tryEmit(Unit) }

        // While the tab is not shown its list is out of date; it reloads when it comes back.
        fun onInvalidate() { invalidated = true }
    }

    private val reloads = MutableSharedFlow<ListLoadArg>(extraBufferCapacity = 16)
    private val filterRefreshes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val filterChanges = MutableSharedFlow<Int>(extraBufferCapacity = 4)
    private val visibleRefreshes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val callback = UICallback()
    private var invalidated = false

    abstract fun getLogTag(): String

    abstract fun isActive(): Boolean

    abstract fun getTabKey(): String

    fun uiCallback(): UICallback = callback

    fun reloadEvents(): SharedFlow<ListLoadArg> = reloads

    fun filterRefreshEvents(): SharedFlow<Unit> = filterRefreshes

    fun filterChangeEvents(): SharedFlow<Int> = filterChanges

    fun visibleItemsRefreshEvents(): SharedFlow<Unit> = visibleRefreshes

    fun doOnInvalidate(owner: LifecycleOwner, condition: () -> Boolean) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (invalidated && condition() && host.state.activeCondition()()) {
                    invalidated = false
                    reloads.tryEmit(ListLoadArg("Invalidate", CSLReloadOption.Full.all()))
                }
            }
        })
    }

    override fun getChatState(): ChatListState = this
}

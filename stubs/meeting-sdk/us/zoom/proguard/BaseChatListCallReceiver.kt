// Stands in for a missing part of the meeting SDK: the base of a chat list tab's receivers of messenger events, which write rows into the tab's data store.
package us.zoom.proguard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.trigger.TopSidebarUICommonMgr
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

abstract class BaseChatListCallReceiver(protected val dataStore: ChatListDataStore) : LifecycleOwner, SubUICallReceiver {

    // What the list's UI lends its receivers.
    class ListUICallback(private val topSidebarUICommonMgr: TopSidebarUICommonMgr) {
        fun getTopSidebarUICommonMgr(): TopSidebarUICommonMgr = topSidebarUICommonMgr
    }

    private val registry = LifecycleRegistry(this)
    private val listUICallback = ListUICallback(TopSidebarUICommonMgr())

    override val lifecycle: Lifecycle get() = registry

    abstract fun getChatState(): ChatListState

    fun getZoomMessenger(): ZoomMessenger? = getChatContext().zoomMessenger

    fun getChatContext(): IMessengerInst = IMModule.getInstance()

    fun getListUICallback(): ListUICallback = listUICallback

    fun asyncAddChatItems(items: List<ChatListItem>) {
        lifecycleScope.launch { dataStore.putItems(items) }
    }

    // Makes the session's row again from the messenger, when it is listed (or when addIfMissing).
    fun asyncUpdateChatItem(sessionId: String, addIfMissing: Boolean, resort: Boolean) {
        lifecycleScope.launch {
            if (!addIfMissing && !dataStore.contains(sessionId)) return@launch
            val messenger = getZoomMessenger() ?: return@launch
            val session = messenger.getSessionById(sessionId) ?: return@launch
            dataStore.putItems(listOf(ChatListItemFactory.create(messenger, session, listUICallback.getTopSidebarUICommonMgr(), getChatContext(), 0)))
        }
    }
}

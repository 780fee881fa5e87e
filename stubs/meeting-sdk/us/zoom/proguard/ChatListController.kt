// Stands in for a missing part of the meeting SDK: keeps the chat list's rows in order as sessions and drafts change.
package us.zoom.proguard

import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.trigger.TopSidebarUICommonMgr

class ChatListController(private val store: ChatListDataStore) {
    fun setProvider(provider: ListItemProviders.Provider) = store.setProvider(provider)

    // Makes the session's row again from the messenger; a session the messenger no longer has leaves the list.
    fun refreshSession(sessionId: String?) {
        if (!store.contains(sessionId ?: return)) return
        val messenger = IMModule.getInstance().zoomMessenger
        val session = messenger?.getSessionById(sessionId)
        if (messenger == null || session == null) {
            store.remove(sessionId)
        } else {
            store.putItems(listOf(ChatListItemFactory.create(messenger, session, TopSidebarUICommonMgr(), IMModule.getInstance(), 0)))
        }
    }

    // False when the session is not listed, so the caller re-sorts everything.
    fun resortSession(sessionId: String, resort: Boolean): Boolean {
        if (!store.contains(sessionId)) return false
        if (resort) store.resort()
        return true
    }

    fun reload() = store.resort()
}

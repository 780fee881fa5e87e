// Stands in for a missing part of the meeting SDK: a chat list tab's source over the messenger's sessions that the tab's filter accepts.
package us.zoom.proguard

import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.trigger.TopSidebarUICommonMgr

open class ChatSessionsDataSource(dataFilter: ChatListDataFilter, dataStore: ChatListDataStore) :
    ListDataSource<String, ChatListItem>(dataFilter, dataStore) {

    // All sessions come in one page, so a further page is empty.
    override fun fetch(keys: List<String>, loadMore: Boolean, loadArg: ILoadArg?): List<ChatListItem> {
        if (loadMore) return emptyList()
        val messenger = IMModule.getInstance().zoomMessenger ?: return emptyList()
        return messenger.getAllSessions().filter { dataFilter.acceptSession(it) }
            .map { ChatListItemFactory.create(messenger, it, TopSidebarUICommonMgr(), IMModule.getInstance(), 0) }
    }
}

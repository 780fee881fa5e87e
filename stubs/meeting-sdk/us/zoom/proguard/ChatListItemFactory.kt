// Stands in for a missing part of the meeting SDK: makes the chat list's row for a messenger session.
package us.zoom.proguard

import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession
import us.zoom.zmsg.ptapp.trigger.TopSidebarUICommonMgr
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

object ChatListItemFactory {
    @JvmStatic
    fun create(
        zoomMessenger: ZoomMessenger,
        session: ZoomChatSession,
        topSidebarUICommonMgr: TopSidebarUICommonMgr,
        chatContext: IMessengerInst,
        flags: Int
    ): ChatListItem = ChatListItem(session.sessionId, session.isGroup())
}

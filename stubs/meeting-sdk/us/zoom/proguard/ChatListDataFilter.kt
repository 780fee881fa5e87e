// Stands in for a missing part of the meeting SDK: which sessions a chat list tab shows.
package us.zoom.proguard

import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession

abstract class ChatListDataFilter {
    abstract fun accept(item: ChatListItem): Boolean

    // The engine's sessions that the tab shows.
    open fun acceptSession(session: ZoomChatSession): Boolean = accept(ChatListItem(session.sessionId, session.isGroup()))
}

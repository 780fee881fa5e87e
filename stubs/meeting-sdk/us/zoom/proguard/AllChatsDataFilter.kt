// Stands in for a missing part of the meeting SDK: the All chats tab shows every session.
package us.zoom.proguard

class AllChatsDataFilter : ChatListDataFilter() {
    override fun accept(item: ChatListItem): Boolean = true
}

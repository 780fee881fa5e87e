// Stands in for a missing part of the meeting SDK: the Apps tab shows chats with apps (bots).
package us.zoom.proguard

class AppsDataFilter : ChatListDataFilter() {
    override fun accept(item: ChatListItem): Boolean = item.isApp
}

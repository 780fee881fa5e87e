// Stands in for a missing part of the meeting SDK: the Channels tab shows group sessions.
package us.zoom.proguard

class ChannelsDataFilter : ChatListDataFilter() {
    override fun accept(item: ChatListItem): Boolean = item.isGroup
}

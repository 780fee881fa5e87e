// Stands in for a missing part of the meeting SDK: the Meeting chats tab shows the chats of meetings.
package us.zoom.proguard

class CLMeetingChatDataFilter : ChatListDataFilter() {
    override fun accept(item: ChatListItem): Boolean = item.isMeetingChat
}

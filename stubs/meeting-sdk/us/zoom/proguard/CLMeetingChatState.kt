// Stands in for a missing part of the meeting SDK: the meeting-chats tab's state, kept by its call receiver.
package us.zoom.proguard

import us.zoom.zimmsg.teamchat.chatlist.meetingchats.CLMeetingChatCallReceiver

class CLMeetingChatState(val receiver: CLMeetingChatCallReceiver) : ChatListState

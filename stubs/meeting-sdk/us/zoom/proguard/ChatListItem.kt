// Stands in for a missing part of the meeting SDK: one row of the chat list: a chat session.
package us.zoom.proguard

class ChatListItem(val sessionId: String, val isGroup: Boolean)

// Stands in for a missing part of the meeting SDK: a session's unsent draft as the chat list orders by it.
package us.zoom.proguard

class ChatListDraft(val sessionId: String, val time: Long)

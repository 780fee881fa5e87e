// Stands in for a missing part of the meeting SDK: the chat-info screen's state (the session it shows).
package us.zoom.proguard

data class ChatInfoState(val sessionId: String? = null)

// Stands in for a missing part of the meeting SDK: a draft or scheduled message of the team chat.
package us.zoom.proguard

data class DraftItem(val id: String, val sessionId: String, val text: CharSequence, val scheduledTime: Long)

// Stands in for a missing part of the meeting SDK: one emoji reaction that a webinar attendee sent.
package us.zoom.proguard

data class EmojiReaction(val code: String?, val category: Int)

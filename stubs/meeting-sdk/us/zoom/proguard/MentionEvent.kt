// Stands in for a missing part of the meeting SDK: the event bus's event for a change of a session's mentions.
package us.zoom.proguard

class MentionEvent(val type: Int, val sessionId: String?)

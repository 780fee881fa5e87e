// Stands in for a missing part of the meeting SDK: the event bus's event for a session starred or unstarred.
package us.zoom.proguard

class StarEvent(val sessionId: String, val starred: Boolean)

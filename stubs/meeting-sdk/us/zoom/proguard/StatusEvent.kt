// Stands in for a missing part of the meeting SDK: the event bus's event for a change of the user's status.
package us.zoom.proguard

class StatusEvent(val status: Any?)

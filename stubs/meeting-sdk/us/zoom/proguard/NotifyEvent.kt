// Stands in for a missing part of the meeting SDK: the event bus's event for a notification the chat list shows.
package us.zoom.proguard

class NotifyEvent(val payload: Any?)

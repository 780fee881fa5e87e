// Stands in for a missing part of the meeting SDK: the in-meeting event bus under the name some of its users give it.
package us.zoom.proguard

typealias MeetingEventBus = EventBus2

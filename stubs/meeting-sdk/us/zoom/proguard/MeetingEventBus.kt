// Stands in for a missing part of the meeting SDK: the in-meeting event bus under the name the audio page uses.
package us.zoom.proguard

typealias MeetingEventBus = EventBus2

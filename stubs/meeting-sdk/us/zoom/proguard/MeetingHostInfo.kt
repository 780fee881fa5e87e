// Stands in for a missing part of the meeting SDK: the host line of a pre-meeting list entry, the same thing as its host info.
package us.zoom.proguard

typealias MeetingHostInfo = HostInfo

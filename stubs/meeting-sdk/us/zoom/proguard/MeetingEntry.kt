// Stands in for a missing part of the meeting SDK: an entry point of the pre-meeting list.
package us.zoom.proguard

open class MeetingEntry

// Stands in for a missing part of the meeting SDK: who joined a pre-meeting list entry, the same thing as its occurrence info.
package us.zoom.proguard

typealias MeetingJoinersInfo = OccurrenceInfo

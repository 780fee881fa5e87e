// Stands in for a missing part of the meeting SDK: the in-meeting UI's modes that the AI Companion pieces watch.
package us.zoom.proguard

enum class MeetingUiMode { OPEN, CLOSED, MEETING_ENDED }

// Stands in for a missing part of the meeting SDK: what the meeting's status label shows.
package us.zoom.proguard

abstract class MeetingStatusUiState

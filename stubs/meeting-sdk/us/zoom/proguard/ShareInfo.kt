// Stands in for a missing part of the meeting SDK: the engine's news about a share of this meeting (none without it).
package us.zoom.proguard

class ShareInfo(val sourceInfo: MeetingSettingsUiState)

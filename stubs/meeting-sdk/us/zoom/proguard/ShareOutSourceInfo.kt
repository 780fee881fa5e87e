// Stands in for a missing part of the meeting SDK: the source that this device shares out is the open instance's settings state.
package us.zoom.proguard

typealias ShareOutSourceInfo = MeetingSettingsUiState

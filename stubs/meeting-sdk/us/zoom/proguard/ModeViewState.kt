// Stands in for a missing part of the meeting SDK: the in-meeting UI mode under the name the notice panel uses.
package us.zoom.proguard

typealias ModeViewState = MeetingUiMode

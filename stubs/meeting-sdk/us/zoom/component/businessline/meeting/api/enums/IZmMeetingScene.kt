// Stands in for a missing part of the meeting SDK: the in-meeting scenes.
package us.zoom.component.businessline.meeting.api.enums

enum class IZmMeetingScene { Speaker, Gallery, ShareViewer }

// Stands in for a missing part of the meeting SDK: the pages of the meeting settings that a page can open.
package us.zoom.proguard

data class MeetingSettingsRoute(val name: String) {
    companion object {
        fun meetingSettings() = MeetingSettingsRoute("meeting")
        fun defaultSettings() = MeetingSettingsRoute("audio")
        fun sharing() = MeetingSettingsRoute("sharing")
        fun captions() = MeetingSettingsRoute("captions")
        fun voiceTranslator() = MeetingSettingsRoute("voiceTranslator")
        fun zoomRooms() = MeetingSettingsRoute("zoomRooms")
        fun debug() = MeetingSettingsRoute("debug")
    }
}

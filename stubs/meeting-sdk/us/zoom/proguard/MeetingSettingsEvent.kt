// Stands in for a missing part of the meeting SDK: the one-shot events of the meeting settings' first page.
package us.zoom.proguard

sealed class MeetingSettingsEvent {
    data class FeatureTagSelected(val feature: String) : MeetingSettingsEvent()
    data class RequestCodeSelected(val requestCode: Int) : MeetingSettingsEvent()
    data object AudioSettingClicked : MeetingSettingsEvent()
}

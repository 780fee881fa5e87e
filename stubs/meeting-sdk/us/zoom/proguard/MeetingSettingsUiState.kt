// Stands in for a missing part of the meeting SDK: the settings state of the meeting instance that is open.
package us.zoom.proguard

class MeetingSettingsUiState(private val confInstInfo: ConfInstInfo, private val instanceId: Long) {
    fun confInstInfo() = confInstInfo
    fun instanceId() = instanceId
}

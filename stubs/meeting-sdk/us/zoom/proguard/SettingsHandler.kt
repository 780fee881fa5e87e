// Stands in for a missing part of the meeting SDK: the host's handler of video toggles; true when it took the change.
package us.zoom.proguard

interface SettingsHandler {
    fun onShowNoVideoToggled(isOn: Boolean): Boolean
    fun onShowMyVideoToggled(isOn: Boolean): Boolean
}

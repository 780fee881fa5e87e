// Stands in for a missing part of the meeting SDK: the share-out module's controller: it stops this device's share and
// shows, resets or releases the share UI.
package us.zoom.proguard

class ShareOutController {
    fun stopShare() = MeetingSettingsHolder.di.getScreenShareApi().stopScreenShare()

    fun show() {
        MeetingSettingsHolder.shareUiStates.shareActive.value = true
    }

    fun reset() {
        MeetingSettingsHolder.shareUiStates.shareActive.value = false
        MeetingSettingsHolder.shareUiStates.contentInfo.value = null
    }

    fun release() = reset()
}

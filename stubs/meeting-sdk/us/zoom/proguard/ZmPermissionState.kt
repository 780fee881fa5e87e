// Stands in for a missing part of the meeting SDK: the state of the pre-meeting tab's button panel: each action button's visibility, enabled state, text and indicator. Start, join, schedule and share show until the tab says otherwise.
package us.zoom.proguard

data class ZmPermissionState(
    val isEnabled: Boolean = false,
    val returnMeeting: Button = Button(),
    val startMeeting: Button = Button(visible = true),
    val joinMeeting: Button = Button(visible = true),
    val scheduleMeeting: Button = Button(visible = true),
    val shareScreen: Button = Button(visible = true),
    val stopShare: Button = Button(),
    val myNotes: Button = Button(),
) {
    data class Button(
        val visible: Boolean = false,
        val enabled: Boolean = true,
        val text: String? = null,
        val selected: Boolean = false,
        val showIndicator: Boolean = false,
    )
}

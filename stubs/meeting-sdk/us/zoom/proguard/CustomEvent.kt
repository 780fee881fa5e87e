// Stands in for a missing part of the meeting SDK: the in-meeting events that are neither dialogs, popups, feature displays nor tips.
package us.zoom.proguard

abstract class CustomEvent {
    class DisplayRotation(val rotation: Int) : CustomEvent()
    object GalleryRefresh : CustomEvent()
    object ToggleControlPanel : CustomEvent()
    class ControlPanelInteraction(val isInteracting: Boolean) : CustomEvent()
    class GlobalClick(val x: Float, val y: Float) : CustomEvent()
    object ViewSettingChange : CustomEvent()
    object ShareButtonClick : CustomEvent()
    class ShareRequestResult(val code: Int) : CustomEvent()
    class ShowNoVideo(val show: Boolean) : CustomEvent()
}

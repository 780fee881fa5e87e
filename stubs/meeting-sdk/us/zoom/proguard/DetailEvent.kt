// Stands in for a missing part of the meeting SDK: what the caption detail panel's controller asks its screen to do once.
package us.zoom.proguard

sealed class DetailEvent {
    object SaveCaptions : DetailEvent()
    object ScrollToBottom : DetailEvent()
    object ShowSettings : DetailEvent()
    object HideSettings : DetailEvent()
}

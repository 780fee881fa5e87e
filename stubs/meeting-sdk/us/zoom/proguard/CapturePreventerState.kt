// Stands in for a missing part of the meeting SDK: the states of the screen-capture preventer.
package us.zoom.proguard

sealed class CapturePreventerState {
    object Disabled : CapturePreventerState()
    object NotPreventing : CapturePreventerState()
    object ScreenSharing : CapturePreventerState()
    object PreventingCapture : CapturePreventerState()
}

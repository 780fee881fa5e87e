// Stands in for a missing part of the meeting SDK: what the share module asks the meeting screen to do with its share UI.
package us.zoom.proguard

sealed class ExternalExecution {
    object Start : ExternalExecution()
    object Stop : ExternalExecution()
    object Pause : ExternalExecution()
    object Resume : ExternalExecution()
    object HideOverlay : ExternalExecution()
    class ShowOverlay(val value: Boolean) : ExternalExecution()
    object Release : ExternalExecution()
    object Select : ExternalExecution()
    object Clear : ExternalExecution()
    object Mute : ExternalExecution()
    object Unmute : ExternalExecution()
    class Refresh(val value: Boolean) : ExternalExecution()
    object SetLayout : ExternalExecution()
}

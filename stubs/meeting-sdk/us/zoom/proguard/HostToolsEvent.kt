// Stands in for a missing part of the meeting SDK: the one-shot events of the host tools' pages.
package us.zoom.proguard

abstract class HostToolsEvent {
    data object RemoveParticipant : HostToolsEvent()
    data object SuspendActivities : HostToolsEvent()
    data class DisableRtmsDialog(val visible: Boolean) : HostToolsEvent()
    data object Close : HostToolsEvent()
}

// Stands in for a missing part of the meeting SDK: the hub of the share state; without the engine nothing changes it.
package us.zoom.proguard

object ZmShareStateHub {
    private val events = StateHubEvents<ShareCommands>()

    fun events(): StateHubEvents<ShareCommands> = events
}

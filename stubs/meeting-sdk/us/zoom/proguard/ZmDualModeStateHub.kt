// Stands in for a missing part of the meeting SDK: the hub of the AI interpreter's dual-mode state; without the engine nothing changes it.
package us.zoom.proguard

object ZmDualModeStateHub {
    private val events = StateHubEvents<Int>()

    fun events(): StateHubEvents<Int> = events
}

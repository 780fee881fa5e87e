// Stands in for a missing part of the meeting SDK: the hub of the interpretation state; without the engine nothing changes it.
package us.zoom.proguard

object ZmInterpreterStateHub {
    private val events = StateHubEvents<Int>()

    fun events(): StateHubEvents<Int> = events
}

// Stands in for a missing part of the meeting SDK: the state stream of one of its state hubs.
package us.zoom.proguard

class StateHubEvents<T> {
    private val state = EventChannel<T>()

    fun state(): EventChannel<T> = state
}

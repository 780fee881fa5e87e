// Stands in for a missing part of the meeting SDK: the participant list's listeners to the engine's changes.
package us.zoom.proguard

class PListDispatcher {
    private val listeners = Observable2<PListEventListener>()

    fun register(listener: PListEventListener) = listeners.observe(listener)

    fun unregister(listener: PListEventListener) = listeners.unobserve(listener)
}

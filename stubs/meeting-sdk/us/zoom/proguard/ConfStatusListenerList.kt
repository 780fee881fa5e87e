// Stands in for a missing part of the meeting SDK: the list of listeners that hear one kind of the engine's notifications.
package us.zoom.proguard

class ConfStatusListenerList {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<ConfStatusListener>()

    fun observe(listener: ConfStatusListener) {
        listeners.addIfAbsent(listener)
    }

    fun unobserve(listener: ConfStatusListener) {
        listeners.remove(listener)
    }

    fun forEach(block: (ConfStatusListener) -> Unit) = listeners.forEach(block)
}

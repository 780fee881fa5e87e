// Stands in for a missing part of the meeting SDK: the listeners that hear one kind of the engine's notifications.
package us.zoom.proguard

class Observable2<T> {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<T>()

    fun observe(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun unobserve(listener: T) {
        listeners.remove(listener)
    }

    fun forEach(block: (T) -> Unit) = listeners.forEach(block)
}

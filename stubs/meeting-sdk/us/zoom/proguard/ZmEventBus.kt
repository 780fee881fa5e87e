// Stands in for a missing part of the meeting SDK: its process-wide event bus; registered subscribers get the events of the types they implement,
// and those with @Subscribe methods also the events posted on the app-wide EventBus, which is the same bus under another name.
package us.zoom.proguard

import org.greenrobot.eventbus.Subscribe

class ZmEventBus private constructor() {
    private val subscribers = mutableListOf<Any>()

    fun register(subscriber: Any) {
        synchronized(subscribers) { if (subscriber !in subscribers) subscribers.add(subscriber) }
        if (subscriber.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) EventBus.getInstance().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        synchronized(subscribers) { subscribers.remove(subscriber) }
        EventBus.getInstance().unregister(subscriber)
    }

    fun addListener(subscriber: Any) = register(subscriber)

    fun removeListener(subscriber: Any) = unregister(subscriber)

    // Hands the event to every registered subscriber of the given type.
    fun <T> post(type: Class<T>, event: (T) -> Unit) {
        synchronized(subscribers) { subscribers.toList() }.filter(type::isInstance).forEach { event(type.cast(it)) }
    }

    companion object {
        private val instance = ZmEventBus()

        @JvmStatic fun getInstance(): ZmEventBus = instance
    }
}

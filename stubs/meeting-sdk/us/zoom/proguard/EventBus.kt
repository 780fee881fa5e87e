// Stands in for a missing part of the meeting SDK: its app-wide event bus, handed on to the EventBus library: registered screens get the events their @Subscribe methods take.
package us.zoom.proguard

class EventBus private constructor() {
    private val bus = org.greenrobot.eventbus.EventBus.getDefault()

    fun post(event: Any) {
        ZmLog.d("EventBus", "post %s", event)
        bus.post(event)
    }

    fun register(subscriber: Any) {
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    fun unregister(subscriber: Any) = bus.unregister(subscriber)

    companion object {
        private val instance = EventBus()

        @JvmStatic fun getInstance(): EventBus = instance

        @JvmStatic fun getDefault(): EventBus = instance
    }
}

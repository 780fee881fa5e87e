// Stands in for a missing part of the meeting SDK: its app-wide event bus; nothing here subscribes, so an event only goes to the log.
package us.zoom.proguard

class EventBus private constructor() {
    fun post(event: Any) {
        ZmLog.d("EventBus", "post %s", event)
    }

    companion object {
        private val instance = EventBus()

        @JvmStatic fun getInstance(): EventBus = instance
    }
}

// Stands in for a missing part of the meeting SDK: the annotation's shared data: which annotation instance is active, in memory.
package us.zoom.proguard

import androidx.lifecycle.MutableLiveData

class AnnoDataCenter private constructor() {
    class EventStore {
        private val activeInstConfig = MutableLiveData<AnnoInstConfig?>()

        fun activeInstConfig(): MutableLiveData<AnnoInstConfig?> = activeInstConfig
    }

    private val eventStore = EventStore()

    fun eventStore(): EventStore? = eventStore

    companion object {
        private val instance = AnnoDataCenter()

        @JvmStatic fun getInstance(): AnnoDataCenter = instance
    }
}

// Stands in for a missing part of the meeting SDK: the in-meeting event bus that pages post custom events to.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

open class EventBus2 {
    private val events = MutableSharedFlow<CustomEvent>(extraBufferCapacity = 16)

    fun events(): SharedFlow<CustomEvent> = events

    suspend fun emit(event: CustomEvent) = events.emit(event)
}

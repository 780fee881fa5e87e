// Stands in for a missing part of the meeting SDK: hands AI Companion events to the screens that listen for them.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object AiEventDispatcher {
    private val mutableEvents = MutableSharedFlow<AiEventType>(extraBufferCapacity = 16)

    val events: SharedFlow<AiEventType> = mutableEvents

    fun send(type: AiEventType) {
        mutableEvents.tryEmit(type)
    }
}

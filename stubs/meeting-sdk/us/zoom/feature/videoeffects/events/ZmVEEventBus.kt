// Stands in for a missing part of the meeting SDK: carries the video-effects pages' events to their subscribers.
package us.zoom.feature.videoeffects.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ZmVEEvent

class ZmVEEventBus {
    private val events = MutableSharedFlow<ZmVEEvent>(extraBufferCapacity = 16)

    // Collects in the given scope until it is cancelled.
    fun subscribe(scope: CoroutineScope, onEvent: suspend (ZmVEEvent) -> Unit): Job =
        scope.launch { events.collect { onEvent(it) } }

    fun emit(event: ZmVEEvent): Boolean = events.tryEmit(event)
}

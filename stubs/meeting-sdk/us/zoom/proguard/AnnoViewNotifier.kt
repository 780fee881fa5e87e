// Stands in for a missing part of the meeting SDK: notifications to the annotation views of the share-screen toolbar.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class AnnoViewNotifier {
    private val events = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)

    val eventFlow: SharedFlow<AnnoEvent<Unit>> = events

    suspend fun notifyEvent(event: AnnoEvent<Unit>) = events.emit(event)
}

// Stands in for a missing part of the meeting SDK: clicks on a whiteboard's container, for the whiteboard's page controls.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class AnnoWbClickNotifier {
    private val clicks = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)

    val clickFlow: SharedFlow<AnnoEvent<Unit>> = clicks

    suspend fun post(event: AnnoEvent<Unit>) = clicks.emit(event)
}

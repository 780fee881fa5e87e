// Stands in for a missing part of the meeting SDK: the stream of RTMS UI events from the service's sink to the app-access UI.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class RtmsEventFlow {
    private val events = MutableSharedFlow<RtmsUiEvent>(extraBufferCapacity = 64)

    fun subscribe(scope: CoroutineScope, onEvent: (RtmsUiEvent) -> Unit): Job =
        scope.launch { events.collect { onEvent(it) } }

    fun emit(scope: CoroutineScope, event: RtmsUiEvent): Job = scope.launch { events.emit(event) }

    // A disclaimer cell is shown as the disclaimer request it stands for.
    fun emitRtmsUICells(scope: CoroutineScope, event: RtmsUiCellEvent): Job = when (event) {
        is RtmsUiCellEvent.Disclaimer -> emit(scope, RtmsUiEvent.DisclaimerRequested(event.uiCell))
    }
}

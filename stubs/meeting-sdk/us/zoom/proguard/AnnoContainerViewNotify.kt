// Stands in for a missing part of the meeting SDK: the annotation engine's notifications to the annotation container
// views; each kind is a flow that the containers collect.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.component.sdk.annotatedef.def.AnnoUIState

class AnnoContainerViewNotify {
    private val recordStatus = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    private val pages = MutableSharedFlow<AnnoEvent<WbPageChangedEvent>>(extraBufferCapacity = 16)
    private val textBoxEditing = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)
    private val viewStates = MutableSharedFlow<AnnoEvent<AnnoUIState>>(extraBufferCapacity = 16)
    private val repaints = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)

    val recordStatusFlow: SharedFlow<Int> = recordStatus
    val pageChangedFlow: SharedFlow<AnnoEvent<WbPageChangedEvent>> = pages
    /** true when a text box starts editing, false when it ends. */
    val textBoxEditingFlow: SharedFlow<AnnoEvent<Boolean>> = textBoxEditing
    val viewStateFlow: SharedFlow<AnnoEvent<AnnoUIState>> = viewStates
    val repaintFlow: SharedFlow<AnnoEvent<Unit>> = repaints

    suspend fun recordStatusChange(confInstType: Int) = recordStatus.emit(confInstType)

    suspend fun pageChanged(event: AnnoEvent<WbPageChangedEvent>) = pages.emit(event)

    suspend fun textBoxBeginEditing(event: AnnoEvent<Unit>) = textBoxEditing.emit(AnnoEvent(event.key(), true))

    suspend fun textBoxEndEditing(event: AnnoEvent<Unit>) = textBoxEditing.emit(AnnoEvent(event.key(), false))

    suspend fun notifyViewState(event: AnnoEvent<AnnoUIState>) = viewStates.emit(event)

    suspend fun notifyRequestRepaint(event: AnnoEvent<Unit>) = repaints.emit(event)
}

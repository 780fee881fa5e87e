// Stands in for a missing part of the meeting SDK: the annotation engine's event hub. The engine side posts through the
// notify calls; the toolbar collects the flows.
package us.zoom.proguard

import com.belrozo.annotate.protos.AnnotationProtos
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class AnnoEventListener {
    private val eventFlow = MutableSharedFlow<AnnoEvent<AnnotationProtos.AnnoEventInfo>>(extraBufferCapacity = 64)
    private val moreButton = MutableSharedFlow<AnnoEvent<Boolean?>>(extraBufferCapacity = 16)
    private val showState = MutableSharedFlow<AnnoEvent<Boolean?>>(extraBufferCapacity = 16)
    private val presenterEntrance = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)
    private val presenterReset = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val refresh = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val toolbarReset = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)

    val events: Flow<AnnoEvent<AnnotationProtos.AnnoEventInfo>> = eventFlow

    fun moreButtonFlow(): Flow<AnnoEvent<Boolean?>> = moreButton
    fun showStateFlow(): Flow<AnnoEvent<Boolean?>> = showState
    fun presenterEntranceFlow(): Flow<AnnoEvent<Boolean>> = presenterEntrance
    fun presenterResetFlow(): Flow<AnnoEvent<Unit>> = presenterReset
    fun refreshFlow(): Flow<AnnoEvent<Unit>> = refresh
    fun toolbarResetFlow(): Flow<AnnoEvent<Unit>> = toolbarReset

    /** The local user started annotating; the data says whether it is on a whiteboard. */
    suspend fun notifyMyselfAnnoStartup(event: AnnoEvent<Boolean>) = presenterEntrance.emit(event)

    /** Another user started annotating on a share this user sees. */
    suspend fun notifyOthersAnnoStartup(event: AnnoEvent<Boolean>) = showState.emit(AnnoEvent(event.key(), event.data()))

    /** A new page resets the toolbar of that instance. */
    suspend fun notifyPageChanged(event: AnnoEvent<Int>) = refresh.emit(AnnoEvent(event.key(), Unit))

    suspend fun notifyEvents(event: AnnoEvent<AnnotationProtos.AnnoEventInfo>) = eventFlow.emit(event)

    private val dismissTips = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)

    // The annotation container and handle: the toolbar's more button, its tips and its entrance.
    suspend fun updateMoreButtonVisible(event: AnnoEvent<Boolean>) = moreButton.emit(AnnoEvent(event.key(), event.data()))
    suspend fun dismissAllToolbarTip(event: AnnoEvent<Unit>) = dismissTips.emit(event)
    suspend fun refreshEntranceAsViewer(event: AnnoEvent<Boolean>) = showState.emit(AnnoEvent(event.key(), event.data()))
    suspend fun onUIStop(event: AnnoEvent<Unit>) = toolbarReset.emit(event)
}

// Stands in for a missing part of the meeting SDK: the annotation engine's notifications to the annotation container
// views; each kind is a flow that the containers collect.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.component.sdk.annotatedef.def.AnnoUIState

/**
 * Relays annotation container events as hot flows: each suspend notify call emits into a private
 * MutableSharedFlow, and that flow is exposed read-only, some of them under two names. With no
 * replay, an event emitted while no container collects is lost. The 16-slot extra buffer lets emit
 * return at once until a slow collector falls 16 events behind; after that, emit suspends.
 * Text-box begin and end share one flow: each keeps the key it was given and carries true or false
 * as its data.
 */
class AnnoContainerViewNotify {

    class SaveRequest(val type: AnnoSaveRequestType, val pageIndex: Int)

    class PermissionResult(val type: AnnoSaveRequestType, val grantResults: Int) {
        fun getRequestType(): AnnoSaveRequestType = type
        fun getResultCode(): Int = grantResults
    }

    private val recordStatus = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    private val pages = MutableSharedFlow<AnnoEvent<WbPageChangedEvent>>(extraBufferCapacity = 16)
    private val textBoxEditing = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)
    private val viewStates = MutableSharedFlow<AnnoEvent<AnnoUIState>>(extraBufferCapacity = 16)
    private val repaints = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val saves = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val saveRequests = MutableSharedFlow<AnnoEvent<SaveRequest>>(extraBufferCapacity = 16)
    private val permissionResults = MutableSharedFlow<AnnoEvent<PermissionResult>>(extraBufferCapacity = 16)
    private val barToPoint = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val saveResults = MutableSharedFlow<AnnoEvent<AnnoSaveResultType>>(extraBufferCapacity = 16)
    private val showAllPages = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)

    val recordStatusFlow: SharedFlow<Int> = recordStatus
    val pageChangedFlow: SharedFlow<AnnoEvent<WbPageChangedEvent>> = pages
    /** true when a text box starts editing, false when it ends. */
    val textBoxEditingFlow: SharedFlow<AnnoEvent<Boolean>> = textBoxEditing
    val viewStateFlow: SharedFlow<AnnoEvent<AnnoUIState>> = viewStates
    val repaintFlow: SharedFlow<AnnoEvent<Unit>> = repaints
    /** The toolbar's save button for an annotation instance. */
    val saveFlow: SharedFlow<AnnoEvent<Unit>> = saves
    val saveRequestFlow: SharedFlow<AnnoEvent<SaveRequest>> = saveRequests
    val permissionResultFlow: SharedFlow<AnnoEvent<PermissionResult>> = permissionResults
    /** Remote control took over: the toolbar of that share goes back to its entry point. */
    val switchBarToPointFlow: SharedFlow<AnnoEvent<Unit>> = barToPoint
    val saveResultFlow: SharedFlow<AnnoEvent<AnnoSaveResultType>> = saveResults
    /** The page overview opens; the data says whether pages are to be saved from it. */
    val showAllPagesFlow: SharedFlow<AnnoEvent<Boolean>> = showAllPages

    suspend fun recordStatusChange(confInstType: Int) = recordStatus.emit(confInstType)

    suspend fun pageChanged(event: AnnoEvent<WbPageChangedEvent>) = pages.emit(event)

    suspend fun textBoxBeginEditing(event: AnnoEvent<Unit>) = textBoxEditing.emit(AnnoEvent(event.key(), true))

    suspend fun textBoxEndEditing(event: AnnoEvent<Unit>) = textBoxEditing.emit(AnnoEvent(event.key(), false))

    suspend fun notifyViewState(event: AnnoEvent<AnnoUIState>) = viewStates.emit(event)

    suspend fun notifyRequestRepaint(event: AnnoEvent<Unit>) = repaints.emit(event)

    suspend fun onEvent(event: AnnoEvent<Unit>) = saves.emit(event)

    suspend fun requestSave(event: AnnoEvent<SaveRequest>) = saveRequests.emit(event)

    suspend fun onPermissionResult(event: AnnoEvent<PermissionResult>) = permissionResults.emit(event)

    suspend fun onSwitchBarToPoint(event: AnnoEvent<Unit>) = barToPoint.emit(event)

    suspend fun notifyAnnoSaveResult(event: AnnoEvent<AnnoSaveResultType>) = saveResults.emit(event)

    suspend fun notifyShowAllPages(event: AnnoEvent<Boolean>) = showAllPages.emit(event)

    private val editMode = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)
    private val showLegalTip = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val hideMoreAndLegalTip = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val release = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val legalNoticeRefresh = MutableSharedFlow<String>(extraBufferCapacity = 16)

    // The annotation container collects these under its own names.
    fun getRepaintAnno(): SharedFlow<AnnoEvent<Unit>> = repaintFlow
    fun getSaveClick(): SharedFlow<AnnoEvent<Unit>> = saveFlow
    fun getRequestPermissionResult(): SharedFlow<AnnoEvent<PermissionResult>> = permissionResultFlow
    fun getForceBarToPoint(): SharedFlow<AnnoEvent<Unit>> = switchBarToPointFlow
    fun getSaveResult(): SharedFlow<AnnoEvent<AnnoSaveResultType>> = saveResultFlow
    fun getBeforeUISwitchState(): SharedFlow<AnnoEvent<AnnoUIState>> = viewStateFlow
    val wbPageNumChangedFlow: SharedFlow<AnnoEvent<WbPageChangedEvent>> get() = pageChangedFlow
    val showPageManagerFlow: SharedFlow<AnnoEvent<Boolean>> get() = showAllPagesFlow
    fun getEditMode(): SharedFlow<AnnoEvent<Boolean>> = editMode
    fun getShowLegalTip(): SharedFlow<AnnoEvent<Unit>> = showLegalTip
    fun getCheckToHideMoreAndLegalTip(): SharedFlow<AnnoEvent<Unit>> = hideMoreAndLegalTip
    fun getRelease(): SharedFlow<AnnoEvent<Unit>> = release
    fun getLegalNoticeRefresh(): SharedFlow<String> = legalNoticeRefresh

    // The annotation handle's switches: edit mode, and the share UI resumed (the legal tip shows) or stopped (released).
    suspend fun onSwitchEditable(event: AnnoEvent<Boolean>) = editMode.emit(event)
    suspend fun onUIResume(event: AnnoEvent<Unit>) = showLegalTip.emit(event)
    suspend fun onUIStop(event: AnnoEvent<Unit>) = release.emit(event)
}

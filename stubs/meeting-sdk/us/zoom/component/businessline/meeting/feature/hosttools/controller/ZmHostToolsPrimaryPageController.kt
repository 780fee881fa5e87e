// Stands in for a missing part of the meeting SDK: the controller of the host tools' first page. Its list is the general
// controller's main and secondary rows; removing or suspending participants needs host rights that no user has here.
package us.zoom.component.businessline.meeting.feature.hosttools.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.HostRole
import us.zoom.proguard.HostToolItem
import us.zoom.proguard.HostToolsEvent
import us.zoom.proguard.ParentController

class ZmHostToolsPrimaryPageController(
    private val general: ZmHostToolsGeneralPageController,
    private val parent: ParentController,
) : ZmAbsComposePageController() {
    private val items = MutableStateFlow<List<HostToolItem>>(emptyList())
    private val canModerate = MutableStateFlow(!HostRole.isRestricted())
    private val events = MutableSharedFlow<HostToolsEvent>()

    override fun getContext(): Context? = general.getContext()

    override fun onPrepare() {
        super.onPrepare()
        general.prepare()
    }

    override fun onActivate() {
        super.onActivate()
        general.activate()
        combine(general.mainItems, general.secondaryItems) { main, secondary -> main + secondary }
            .onEach { items.value = it }
            .launchIn(activeScope)
    }

    override fun onClear() {
        super.onClear()
        general.unloadPage()
        general.requestClear()
    }

    fun hostToolItemsFlow(): StateFlow<List<HostToolItem>> = items
    fun showRemoveParticipantFlow(): StateFlow<Boolean> = canModerate
    fun showSuspendActivitiesFlow(): StateFlow<Boolean> = canModerate
    fun eventFlow(): SharedFlow<HostToolsEvent> = events

    fun onCloseClick() = parent.navigateBack()

    fun onRemoveParticipantClick() {
        activeScope.launch { events.emit(HostToolsEvent.RemoveParticipant) }
    }

    fun onSuspendActivitiesClick() {
        activeScope.launch { events.emit(HostToolsEvent.SuspendActivities) }
    }

    // Both actions are the engine's to carry out.
    fun handleRemoveParticipantEvent() {}
    fun handleSuspendActivitiesEvent() {}
}

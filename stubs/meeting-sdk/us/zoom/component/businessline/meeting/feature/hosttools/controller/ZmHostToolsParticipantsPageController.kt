// Stands in for a missing part of the meeting SDK: the controller of the host tools' participants page: what participants
// (and a webinar's attendees) may do, and the dialog that turns off real-time media streams. With no engine nobody has
// a right to grant, so both lists are empty.
package us.zoom.component.businessline.meeting.feature.hosttools.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.HostToolsEvent
import us.zoom.proguard.MenuItem
import us.zoom.proguard.ParentController

class ZmHostToolsParticipantsPageController(
    private val context: Context,
    private val parent: ParentController,
) : ZmAbsComposePageController() {

    data class UiState(val isDisableRtmsDialogShown: Boolean = false, val isRtmsDisabled: Boolean = false)

    val participantItems: StateFlow<List<MenuItem>> = MutableStateFlow(emptyList())
    val attendeeItems: StateFlow<List<MenuItem>> = MutableStateFlow(emptyList())
    val isWebinar: StateFlow<Boolean> = MutableStateFlow(FeatureFlags2.isWebinar())

    private val state = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = state

    val events: SharedFlow<HostToolsEvent> = MutableSharedFlow()

    override fun getContext(): Context = context

    fun setDisableRtmsDialogVisible(visible: Boolean) {
        state.value = state.value.copy(isDisableRtmsDialogShown = visible)
    }

    fun setRtmsDisabled(disabled: Boolean) {
        state.value = state.value.copy(isRtmsDisabled = disabled)
    }

    fun onBackClick() = parent.navigateBack()

    fun onCloseEvent() = parent.navigateBack()
}

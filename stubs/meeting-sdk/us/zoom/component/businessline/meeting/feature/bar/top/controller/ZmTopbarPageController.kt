// Stands in for a missing part of the meeting SDK: the controller of the meeting's top bar: its title, warning and recording sign, its close request and the
// menus it has open.
package us.zoom.component.businessline.meeting.feature.bar.top.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.MeetingInfoStrings
import us.zoom.proguard.ToolbarPage
import us.zoom.proguard.TopbarEvent

class ZmTopbarPageController(private val appContext: Context) : ZmAbsComposePageController() {
    data class UiState(
        val titleText: String = "",
        val titleIconRes: Int = 0,
        val isTitleClickable: Boolean = true,
        val warningIconRes: Int = 0,
        val warningText: String = "",
        val showRecordingIcon: Boolean = false,
    )

    private val mutableUiState = MutableStateFlow(UiState(titleText = MeetingInfoStrings.getMeetingTitle()))
    private val mutableEvents = MutableSharedFlow<TopbarEvent>(extraBufferCapacity = 1)
    private val openPages = MutableStateFlow<List<ToolbarPage>>(emptyList())

    val uiState: StateFlow<UiState> = mutableUiState
    val events: SharedFlow<TopbarEvent> = mutableEvents
    val pages: StateFlow<List<ToolbarPage>> = openPages

    override fun getContext(): Context = appContext

    fun onCloseClick() {
        mutableEvents.tryEmit(TopbarEvent.Close)
    }

    fun show(page: ToolbarPage) {
        if (openPages.value.none { it.tag == page.tag }) openPages.value = openPages.value + page
    }

    fun dismiss(page: ToolbarPage) {
        openPages.value = openPages.value - page
    }
}

// Stands in for a missing part of the meeting SDK: the meeting's control bars, shown while the control panel is visible:
// the top bar page, whose close button leaves the meeting, with its layout-mode and audio-output menus, the status bar and the toolbar.
package us.zoom.proguard

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import us.zoom.component.businessline.meeting.feature.bar.top.menu.LayoutModeMenu
import us.zoom.component.businessline.meeting.feature.bar.top.menu.audio.AudioOutputMenu
import us.zoom.component.businessline.meeting.feature.bar.top.page.ZmTopbarPage
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingControlPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.videomeetings.R

class ZmControlPage(private val controller: ZmMeetingControlPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    private val topbar = ApiProvider.meetingComponent().layoutRegistry().topbarPageController()

    init {
        val layouts = ApiProvider.meetingComponent().layoutRegistry()
        childPages = linkedMapOf(TOPBAR_ROUTE to ZmTopbarPage(topbar, host, this))
        childPages?.put(STATUS_ROUTE, ZmStatusPage(layouts.statusPageController(), host, this))
        childPages?.put(TOOLBAR_ROUTE, ZmToolbarPage(layouts.toolbarPageController(), host, this))
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        // An open menu or panel is an interaction: the bars stay while it is open and hide their delay after it closes.
        LaunchedEffect(Unit) {
            val toolbar = ApiProvider.meetingComponent().layoutRegistry().toolbarPageController()
            combine(topbar.pages, toolbar.pages) { menus, panels -> menus.isNotEmpty() || panels.isNotEmpty() }.distinctUntilChanged().drop(1)
                .collect { ApiProvider.getEventBus().emitCustomEvent(CustomEvent.ControlPanelInteraction(it)) }
        }
        val state by controller.state.collectAsStateWithLifecycle()
        if (!state.isVisible) return
        Box(Modifier.fillMaxSize()) {
            Column {
                // A join that asks for no title bar gets no top bar; the back key still leaves.
                if (us.zoom.sdk.ZoomSDK.getInstance().meetingService?.joinMeetingOptions?.no_titlebar != true) childPages?.get(TOPBAR_ROUTE)?.MainPage()
                TopbarMenus()
                childPages?.get(STATUS_ROUTE)?.MainPage()
            }
            Box(Modifier.align(Alignment.BottomCenter)) { childPages?.get(TOOLBAR_ROUTE)?.MainPage() }
        }
    }

    @Composable
    private fun TopbarMenus() {
        val menus by topbar.pages.collectAsStateWithLifecycle()
        Box {
            Row {
                TopbarButton(R.string.zm_btn_topbar_layout) {
                    val scenes = ApiProvider.meetingApi().meetingSceneProviders()
                    topbar.show(LayoutModeMenu(topbar, scenes.sceneManager, ApiProvider.getEventBus(), controller.getActiveScope(), LAYOUT_MENU))
                }
                TopbarButton(R.string.zm_btn_topbar_audio) { topbar.show(AudioOutputMenu(topbar, AUDIO_MENU)) }
            }
            menus.forEach { BackHandler { topbar.dismiss(it) }; it.MainPage() }
        }
    }

    @Composable
    private fun TopbarButton(label: Int, onClick: () -> Unit) {
        TextButton(onClick = onClick) { Text(stringResource(label), color = Color.White) }
    }

    private companion object {
        const val LAYOUT_MENU = "layout_mode_menu"
        const val AUDIO_MENU = "audio_output_menu"
        const val TOPBAR_ROUTE = "topbar_route"
        const val STATUS_ROUTE = "status_route"
        const val TOOLBAR_ROUTE = "toolbar_route"
    }
}

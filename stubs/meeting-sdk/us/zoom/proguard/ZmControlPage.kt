// Stands in for a missing part of the meeting SDK: the meeting's control bars, shown while the control panel is visible:
// the top bar page, whose close button leaves the meeting, the status bar and the toolbar.
package us.zoom.proguard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.bar.top.page.ZmTopbarPage
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingControlPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class ZmControlPage(private val controller: ZmMeetingControlPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    init {
        val layouts = ApiProvider.meetingComponent().layoutRegistry()
        childPages = linkedMapOf(TOPBAR_ROUTE to ZmTopbarPage(layouts.topbarPageController(), host, this))
        childPages?.put(STATUS_ROUTE, ZmStatusPage(layouts.statusPageController(), host, this))
        childPages?.put(TOOLBAR_ROUTE, ZmToolbarPage(layouts.toolbarPageController(), host, this))
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        val state by controller.state.collectAsStateWithLifecycle()
        if (!state.isVisible) return
        Box(Modifier.fillMaxSize()) {
            Column {
                childPages?.get(TOPBAR_ROUTE)?.MainPage()
                childPages?.get(STATUS_ROUTE)?.MainPage()
            }
            Box(Modifier.align(Alignment.BottomCenter)) { childPages?.get(TOOLBAR_ROUTE)?.MainPage() }
        }
    }

    private companion object {
        const val TOPBAR_ROUTE = "topbar_route"
        const val STATUS_ROUTE = "status_route"
        const val TOOLBAR_ROUTE = "toolbar_route"
    }
}

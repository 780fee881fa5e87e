/*
 * Renders the dialog held in the alert controller's state and closes its own page when the
 * controller emits a close event. The dialog content is redrawn whenever the state changes. Each
 * close request is sent to the host as forced.
 */
package us.zoom.component.businessline.meeting.layout.common.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ClosePageRequest
import us.zoom.proguard.PageEvent
import us.zoom.proguard.PageHost

class ZmMeetingAlertPage(
    private val controller: ZmMeetingAlertPageController,
    private val host: PageHost,
    private val parent: ZmAbsComposePage?
): ZmAbsComposePage(controller, host, parent) {
    companion object {
        private const val TAG = "ZmMeetingAlertPage"
    }
    @Composable
    override fun MainPage() {
        super.MainPage()
        // Reading the value makes this page recompose on each state change; collection pauses
        // while the lifecycle is below STARTED.
        val state = controller.state.collectAsStateWithLifecycle().value
        val content = state.dialogContent
        // When dialogContent is null, nothing is drawn.
        content?.Content()

        // Close this page when the controller asks for it
        LaunchedEffect(true) {
            // The constant key starts this collection once, when the page enters composition.
            // Recomposition does not restart it, and it is cancelled when the page leaves.
            controller.events.collect { event ->
                when (event) {
                    is PageEvent.ClosePage -> {
                        host.requestClosePage(ClosePageRequest(force = true))
                    }
                }
            }
        }
    }
}

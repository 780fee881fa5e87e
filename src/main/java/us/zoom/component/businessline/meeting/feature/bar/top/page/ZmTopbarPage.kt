/*
 * Shows the meeting top bar as a Compose page. It collects the controller's UI state and passes
 * each field to ZmTopbarContent, and it sends close taps back to the controller. The controller
 * answers on a separate event stream, and a Close event asks the host to close the page. A close
 * tap therefore goes from the view to the controller, back as an event, and then to the host, and
 * does not close the page directly.
 */
package us.zoom.component.businessline.meeting.feature.bar.top.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import us.zoom.component.businessline.meeting.feature.bar.top.controller.ZmTopbarPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ClosePageRequest
import us.zoom.proguard.TopbarEvent
import us.zoom.proguard.ZmTopbarContent

class ZmTopbarPage(
    private val controller: ZmTopbarPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {
    companion object {
        private const val TAG = "ZmTopbarPage"
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        // The page recomposes on each new uiState value, and collection pauses while the lifecycle
        // is below its minimum active state.
        val topbarUiState by controller.uiState.collectAsStateWithLifecycle()
        ZmTopbarContent(
            Modifier
                .fillMaxWidth()
                .semantics {
                    // Exposes test tags as resource IDs so that UI automation tools can find these
                    // nodes.
                    testTagsAsResourceId = true
                },
            topbarUiState.titleText,
            topbarUiState.titleIconRes,
            topbarUiState.isTitleClickable,
            { controller.onCloseClick() },
            topbarUiState.warningIconRes,
            topbarUiState.warningText,
            topbarUiState.showRecordingIcon,
        )
        // Closes the page whenever the controller emits a close event.
        LaunchedEffect(true) {
            // The constant key starts this collector once when the page enters composition and
            // keeps it running across recompositions. It is cancelled when the page leaves
            // composition.
            controller.events.collect { event ->
                when (event) {
                    is TopbarEvent.Close -> {
                        // Closing is delegated to the host, which owns the page stack.
                        host.requestClosePage(
                            ClosePageRequest(withAnimation = true)
                        )
                    }
                }
            }
        }
    }
}

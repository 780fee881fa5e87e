/*
 * A right-side Compose page that shows the live transcript. If no transcription host exists, it
 * renders nothing. Otherwise it marks the transcript as shown, closes the page on any close
 * request from the host, and draws the transcript content in the right-panel dialog style. The
 * content's own close callback also closes the page.
 */
package us.zoom.component.businessline.meeting.feature.transcription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.transcription.TranscriptionMgr
import us.zoom.component.features.transcription.ui.page.ZmLiveTranscriptContent
import us.zoom.proguard.CaptionHost
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController as ComposePageController
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ZmThemeLocal

class ZmLiveTranscriptRightSidePage(
    private val controller: ComposePageController,
    private val host: CaptionHost,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmLiveTranscriptRightSidePage"
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        // The early return skips both effects and the content while no host is available.
        val liveTranscriptController = (
            TranscriptionMgr.getTranscriptionHost()
                ?: return
            )

        // Keyed on the host, so this runs once per host instance rather than on every
        // recomposition.
        LaunchedEffect(liveTranscriptController) {
            TranscriptionMgr.getApi()?.let {
                it.setTranscriptShown(true)
            }
        }

        LaunchedEffect(liveTranscriptController) {
            liveTranscriptController.getCloseRequests().collect {
                // Every emitted request closes the page, whatever its value.
                when (it) {
                    else ->
                        host.requestClosePage(null)

                }
            }
        }

        ZmThemeLocal(style = DialogStyleConfig.rightPanelStyle) {
            ZmLiveTranscriptContent(liveTranscriptController, false, {
                host.requestClosePage(null)
            })
        }

    }

}

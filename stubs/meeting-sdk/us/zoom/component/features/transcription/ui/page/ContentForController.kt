// Stands in for a missing part of the meeting SDK: the live transcript content of a host, full screen or compact (with the grabber of a bottom sheet).
package us.zoom.component.features.transcription.ui.page

import androidx.compose.runtime.Composable
import us.zoom.proguard.CoroutineHost

@Composable
fun ContentForController(host: CoroutineHost, isCompact: Boolean, onClose: () -> Unit) {
    ZmLiveTranscriptContent(controller = host, showGrabber = isCompact, onClose = onClose)
}

/** The live transcript content in the side panel: its top bar's settings button is the right icon. */
@Composable
fun CoroutineHost.contentForController(onCloseRequested: () -> Unit, onRightIconClick: () -> Unit, enableDragSelect: Boolean) {
    ZmLiveTranscriptContent(controller = this, showGrabber = false, onClose = onCloseRequested, onSettingsClick = onRightIconClick)
}

// Stands in for a missing part of the meeting SDK: the caption detail panel: its header and the captions since it opened.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import us.zoom.component.features.captions.controller.ZmCaptionDetailController
import us.zoom.component.features.captions.ui.MessageItem

@Composable
fun CaptionDetailScreen(controller: ZmCaptionDetailController) {
    val header by controller.getHeaderState().collectAsState()
    val uiState by controller.getUiState().collectAsState()
    Column(Modifier.fillMaxSize()) {
        CaptionTopBar(header.title, { controller.handleAction(DetailAction.BackClicked) }) {
            if (header.showClose) TextButton(onClick = { controller.handleAction(DetailAction.CloseClicked) }) { Text("Close") }
        }
        LazyColumn {
            items(uiState.localCaptions) { MessageItem(it, false) }
        }
    }
}

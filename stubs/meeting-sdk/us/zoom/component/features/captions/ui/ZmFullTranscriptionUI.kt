// Stands in for a missing part of the meeting SDK: the full transcript screen: the transcript's messages, kept scrolled to
// the latest while the controller asks for it, and a button back to the latest once the user scrolls away.
package us.zoom.component.features.captions.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.component.features.captions.controller.ZmFullTranscriptionController
import us.zoom.proguard.CaptionTopBar

/**
 * Shows the controller's transcript messages in a lazy list under a top bar. While the state asks
 * for a manual scroll to the bottom, it scrolls to the latest message. Otherwise it reports
 * whether the list sits at its end, so the controller can show the Latest button.
 */
@Composable
fun ZmFullTranscriptionUI(controller: ZmFullTranscriptionController, modifier: Modifier = Modifier) {
    val state by controller.uiState.collectAsState()
    val listState = rememberLazyListState()
    val isAutoScrolling = remember { mutableStateOf(false) }
    val content = MessageItemContent(state.messages, state.messages)

    LaunchedEffect(state.isManualScrollToBottom, state.messages) {
        if (state.isManualScrollToBottom && state.messages.isNotEmpty()) {
            setAutoScrolling(isAutoScrolling, true)
            scrollToLatestMessageOnChange(state.messages, listState, controller::clearError, isAutoScrolling)
        }
    }
    LaunchedEffect(listState) {
        snapshotFlow { !listState.canScrollForward }.collect { atBottom ->
            if (!isAutoScrolling(isAutoScrolling)) controller.onScrollPositionChanged(atBottom)
        }
    }

    Column(modifier) {
        CaptionTopBar("Transcript", controller::navigateBack)
        Box(Modifier.weight(1f)) {
            LazyColumn(state = listState) { items(state.messages.size) { index -> content.renderItem(this, index) } }
            if (state.shouldShowScrollToBottom) {
                TextButton(onClick = controller::scrollToBottom, modifier = Modifier.align(Alignment.BottomCenter)) {
                    Text("Latest")
                }
            }
        }
    }
}

// Stands in for a missing part of the meeting SDK: the caption detail panel: its header and the captions since it opened,
// kept scrolled to the latest while the controller asks for it and the user has not scrolled away.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import us.zoom.component.features.captions.controller.ZmCaptionDetailController
import us.zoom.component.features.captions.ui.AutoScrollStateCollector
import us.zoom.component.features.captions.ui.MessageItem
import us.zoom.component.features.captions.ui.scrollToLatestMessageOnUpdate
import us.zoom.component.features.captions.ui.setAutoScrolling

@Composable
fun CaptionDetailScreen(controller: ZmCaptionDetailController) {
    val header by controller.getHeaderState().collectAsState()
    val uiState by controller.getUiState().collectAsState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val isAutoScrolling = remember { mutableStateOf(false) }
    val isScrollPending = remember { mutableStateOf(false) }
    val scrollRequested = remember { Ref.BooleanRef() }

    LaunchedEffect(listState) {
        val collector = AutoScrollStateCollector(
            scrollRequested,
            onStartAutoScroll = {
                setAutoScrolling(isAutoScrolling, true)
                scope.launch {
                    scrollToLatestMessageOnUpdate(uiState.localCaptions, listState, {
                        controller.handleAction(DetailAction.AutoScrollConsumed)
                    }, isAutoScrolling)
                }
            },
            onStopAutoScroll = {},
            onAutoScrollChanged = { isAtBottom, _ -> controller.handleAction(DetailAction.NearBottomChanged(isAtBottom)) },
            isAutoScrollingState = isAutoScrolling,
            isScrollPendingState = isScrollPending,
        )
        snapshotFlow { Triple(uiState.shouldAutoScroll, uiState.localCaptions.size, !listState.canScrollForward) }
            .collect(collector)
    }

    Column(Modifier.fillMaxSize()) {
        CaptionTopBar(header.title, { controller.handleAction(DetailAction.BackClicked) }) {
            if (header.showClose) TextButton(onClick = { controller.handleAction(DetailAction.CloseClicked) }) { Text("Close") }
        }
        LazyColumn(state = listState) {
            items(uiState.localCaptions) { MessageItem(it, false) }
        }
    }
}

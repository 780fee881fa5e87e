package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import us.zoom.proguard.BoInputState
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.CreateBoItem
import us.zoom.proguard.ElementState
import us.zoom.proguard.RadioOptionsState
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmRadioButton
import us.zoom.proguard.ZmThemeLocal

// ── Text radio ────────────────────────────────────────────────────────────────

@Composable
fun TextRadio(radioItem: RadioOptionsState) {
    Row(
        modifier = Modifier
            .clickable { radioItem.onClick.invoke() }
            .fillMaxWidth()
            .clearAndSetSemantics {
                contentDescription = radioItem.text
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio and text clear their own semantics so screen readers don't announce the option
        // a second time.
        ZmRadioButton(
            modifier = Modifier.clearAndSetSemantics { },
            selected = radioItem.selected,
            onClick = { radioItem.onClick.invoke() },
        )
        Text(
            text = radioItem.text,
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics { },
            color = ZmThemeLocal.localColors().current.primaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
        )
    }
}

// ── Element callbacks ─────────────────────────────────────────────────────────

// The new checked value is not forwarded; the element only gets notified.
private fun onElementCheckedChange(element: ElementState, checked: Boolean) {
    element.onToggle.invoke()
}

private fun SemanticsPropertyReceiver.elementSemantics(element: ElementState) {
    contentDescription = element.description
}

// ── Room label row ────────────────────────────────────────────────────────────

private fun onRoomLabelFoldClick(roomLabel: CreateBoItem) {
    ZmLog.d("RoomLabelRow", ",onClickFlod")
    roomLabel.onFoldClick.invoke()
}

private fun KeyboardActionScope.onSearchKeyboardDone(
    keyboardController: SoftwareKeyboardController?,
    roomLabel: CreateBoItem,
) {
    // If there is no keyboard controller, hiding is skipped, but onSearchDone still runs.
    keyboardController?.hide()
    roomLabel.onSearchDone.invoke()
}

// Search text is capped at 50 characters.
private fun onSearchQueryChange(roomLabel: CreateBoItem, str: String) {
    // A 60-character paste is forwarded as its first 50 characters. Shorter text passes unchanged.
    roomLabel.onSearchQuery.invoke(str.take(50))
}

private fun onRoomLabelMoreClick(roomLabel: CreateBoItem) {
    roomLabel.onMoreClick.invoke()
}

private fun onSearchFieldFocus(inputState: BoInputState) {
    inputState.onFocus.invoke()
}

private fun LazyListScope.buildRoomLabelList(
    pagedItems: LazyPagingItems<BoUserItem>,
    onUserClick: (BoUserItem) -> Unit,
    roomLabel: CreateBoItem,
) {
    items(
        count = pagedItems.itemCount,
        key = pagedItems.itemKey { item -> getUserItemKey(item) },
    ) { index ->
        RoomLabelRowItem(
            pagedItems = pagedItems,
            onUserClick = onUserClick,
            roomLabel = roomLabel,
            index = index,
        )
    }
}

@Composable
private fun LazyItemScope.RoomLabelRowItem(
    pagedItems: LazyPagingItems<BoUserItem>,
    onUserClick: (BoUserItem) -> Unit,
    roomLabel: CreateBoItem,
    index: Int,
) {
    // Reading by index also signals Paging to load nearby data. Placeholder slots still loading
    // return null and render nothing.
    val userItem = pagedItems[index]
    if (userItem != null) {
        // Keyed on the callback and item, so the lambda stays the same across recompositions until
        // either one changes.
        val onClick = remember(onUserClick, userItem) { { onUserClick(userItem) } }
        UserItemRow(
            userItem.copy(
                onClick = onClick,
                enabled = roomLabel.labelState != ROOM_LABEL_STATE_BLOCK,
            ),
            index,
        )
    }
}

private fun getUserItemKey(it: BoUserItem): Any = it.uid

// ══════════════════════════════════════════════════════════════════════════════
// Shared helpers
// ══════════════════════════════════════════════════════════════════════════════

private fun doNothing() {}

private fun SemanticsPropertyReceiver.buttonSemantics(description: String, index: Int) {
    contentDescription = description
    role = Role.Button
    // Lower values are read first, so row 0 gets traversal index 0f.
    traversalIndex = index.toFloat()
}

private fun SemanticsPropertyReceiver.buttonRole() {
    role = Role.Button
}

private fun SemanticsPropertyReceiver.descriptionSemantics(description: String) {
    contentDescription = description
}

private const val ROOM_LABEL_STATE_BLOCK = 3

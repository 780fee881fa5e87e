/*
 * Renders a list of attendee items in which text entries, speaker labels that can be renamed, and
 * colored speaker labels each get their own row composable. contentList picks the row composable
 * by the item's sealed type and keys each row by type and id. It keeps the list jumped to the last
 * row until the user scrolls. Scroll start and stop events found by a snapshotFlow are written to
 * the controller as a scrolled flag. That flag comes back through the controller's flow as
 * hasUserScrolled and gates both auto-scroll effects. Chip colors come from
 * ZmPersonalMeetingMgr.impl, with a fixed fallback color.
 */
package us.zoom.meeting.inperson.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.meeting.inperson.ZmPersonalMeetingMgr
import us.zoom.meeting.inperson.controller.ZmPersonalMeetingPageController
import us.zoom.proguard.AttendeeItem
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.TextStyles
import us.zoom.uicommon.avatar.AvatarController
import us.zoom.videomeetings.R

/**
 * Draws one entry's text at full width, using the item's own alignment and text direction, with a
 * 26sp line height; the time is not drawn, only announced.
 */
@Composable
private fun showContentItem(item: AttendeeItem.ContentItem) {
    // Each remember is keyed on the field it caches, so the local value is replaced exactly when
    // that field of the item changes.
    val text = remember(item.text) { item.text }
    val time = remember(item.time) { item.time }
    val textDirection = remember(item.textDirection) { item.textDirection }
    val alignment = remember(item.alignment) { item.alignment }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 3.dp)
                .align(alignment)
                .semantics(mergeDescendants = true) {
                    // Merging descendants makes a screen reader announce text and time together,
                    // for example "Hello 11:11:11", even though only the text appears on screen.
                    contentDescription = "$text $time"
                },
            color = ZmAICAppTheme.color.primaryTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            style = TextStyle(textDirection = textDirection, lineHeight = 26.sp)
        )

    }
}

/**
 * Lays out a 48dp row with a name chip on the left and a time chip on the right; when the item is
 * renameable, tapping the chip calls onRename with this row's list index, the item id and the
 * name.
 */
@Composable
private fun showDefaultSpeakerItem(item: AttendeeItem.DefaultSpeakerItem, index: Int){
    val name = remember(item.name) { item.name }
    val time = remember(item.time) { item.time }
    val isRenameable = remember(item.isRenameable) { item.isRenameable }
    // The click lambda is rebuilt whenever the index, callback, id or name changes, so a row moved
    // to a new index or renamed never reports the old values.
    val onRenameClick = remember(index, item.onRename, item.id, item.name) {
        { item.onRename(index, item.id, item.name) }
    }
    val description = remember(item.description) { item.description }
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ){
        // weight(1f) gives the name side only the width left after the time chip is measured, so a
        // long name is shortened instead of pushing the time out of the row.
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .wrapContentWidth(Alignment.Start)
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            // The chip's background color is looked up from the displayed name through
            // getBackgroundColor.
            Row(
                modifier = Modifier
                    .background(
                        color = getBackgroundColor(name),
                        RoundedCornerShape(16.dp),
                    )
                    .padding(horizontal = 8.dp)
                    .height(48.dp)
                    .then(
                        if (isRenameable) {
                            // Only renameable chips get the click handler and their own merged
                            // description; otherwise the chip adds no semantics and the name text
                            // is read as it is.
                            Modifier
                                .clickable {
                                    onRenameClick()
                                }
                                .semantics(mergeDescendants = true) {
                                    // The item's description stands in for the whole chip, because
                                    // the name text and the icon inside clear their own semantics
                                    // in this case.
                                    contentDescription = description
                                }
                        } else {
                            Modifier
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // weight(1f, fill = false) lets the name shrink inside the chip so that the
                // one-line ellipsis can apply, without stretching a short name to fill the chip.
                ZmText.Text(
                    style = TextStyles.TextStyle2,
                    text = name,
                    modifier = Modifier
                        .wrapContentWidth()
                        .weight(1f, fill = false)
                        .then(if (isRenameable) Modifier.clearAndSetSemantics { } else Modifier),
                    color = ZmThemeLocal.getLocalColors().current.primaryTextColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                if (isRenameable) {
                    // The rename icon is drawn only for renameable items, and clearAndSetSemantics
                    // drops its "Rename" description so that only the chip's description is heard.
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.zm_ic_rename_vector),
                        contentDescription = "Rename",
                        modifier = Modifier
                            .padding(4.dp)
                            .clearAndSetSemantics { },
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }

        // The time chip is hidden from accessibility; the padding before background gives its
        // outer margin and the padding after gives the inner inset around the digits.
        ZmText.Text(
            style = TextStyles.TextStyle2,
            text = time,
            modifier = Modifier
                .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 4.dp)
                .background(ZmAICAppTheme.color.timeBackgroundColor(), RoundedCornerShape(16.dp))
                .padding(4.dp)
                .clearAndSetSemantics { },
            color = ZmAICAppTheme.color.timeTextColor(),
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Clip
        )
    }
}

/**
 * Lays out the same two-chip row as the default speaker item, but the chip shows colorSeed as its
 * text and color and is never clickable.
 */
@Composable
private fun showSpeakerItem(item: AttendeeItem.SpeakerItem, index: Int) {
    val name = remember(item.name) { item.name }
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .wrapContentWidth(Alignment.Start)
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Box centers the label, and its merged description is the item's name while the
            // visible text is colorSeed, so what is heard can differ from what is shown.
            Box(
                modifier = Modifier
                    .background(
                        color = getBackgroundColor(item.colorSeed),
                        RoundedCornerShape(16.dp),
                    )
                    .padding(horizontal = 8.dp)
                    .height(48.dp)
                    .semantics(mergeDescendants = true) {
                        contentDescription = name
                    },
                contentAlignment = Alignment.Center
            ) {
                ZmText.Text(
                    style = TextStyles.TextStyle2,
                    text = item.colorSeed,
                    modifier = Modifier.clearAndSetSemantics { },
                    color = ZmThemeLocal.getLocalColors().current.primaryTextColor(),
                    overflow = TextOverflow.Clip,
                    maxLines = 1
                )
            }
        }

        // -- Timestamp
        ZmText.Text(
            style = TextStyles.TextStyle2,
            text = item.time,
            modifier = Modifier
                .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 4.dp)
                .background(ZmAICAppTheme.color.timeBackgroundColor(), RoundedCornerShape(16.dp))
                .padding(4.dp)
                .clearAndSetSemantics { },
            color = ZmAICAppTheme.color.timeTextColor(),
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Clip
        )
    }
}

/**
 * Asks the manager for a color by name and wraps the result in Color; if impl is null or the
 * lookup gives null, the fixed fallback color is returned.
 */
private fun getBackgroundColor(name: String): Color {
    return ZmPersonalMeetingMgr.impl?.getColorBgByName(name)?.let { Color(it) }
        ?: Color(0xFFFDF4C7)
}

/**
 * Fills the given area with a tap target that has no ripple and calls the latest onClick; the list
 * and its scroll effects exist only while messages is non-empty.
 */
@Composable
fun contentList(
    modifier: Modifier,
    messages: List<AttendeeItem>,
    listState: LazyListState,
    coroutineScope: CoroutineScope,
    onClick: () -> Unit,
    controller: ZmPersonalMeetingPageController
) {
    // This flag is true after a scroll starts and goes back to false only when a scroll ends at
    // the bottom; it is collected with lifecycle awareness.
    val hasUserScrolled by controller.getHasUserScrolledFlow().collectAsStateWithLifecycle()
    // Holds the text length of the last item when that item is a ContentItem, and 0 otherwise;
    // this lets the effect below react when the last entry's text grows although the item count
    // stays the same.
    val lengthOfLatestSpeakerText = remember(messages) {
        derivedStateOf {
            (messages.lastOrNull() as? AttendeeItem.ContentItem)
                ?.text
                ?.length ?: 0
        }
    }

    // Worked case: with 5 items, the last visible index is 4, offset 900 and size 120 give an end
    // at 1020, and with a viewport end of 1015 plus the 10px slack the limit is 1025, so the list
    // counts as at the bottom.
    val isAtBottom by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            val totalItems = layoutInfo.totalItemsCount

            // True if the list is empty, or we're at the last item and it's fully visible
            totalItems == 0 || (lastVisibleItem >= totalItems - 1 &&
                    layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastItem ->
                        lastItem.offset + lastItem.size <= layoutInfo.viewportEndOffset + 10
                    } == true)
        }
    }

    // The latest click handler passed in is the one used
    val rememberedOnClick = remember(onClick) { onClick }

    // The remembered interaction source together with indication = null makes taps on the
    // background give no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { rememberedOnClick() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // With an empty list nothing is drawn, and none of the LaunchedEffects below start.
        if (messages.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp),
                state = listState
            ) {
                // The type prefix keeps keys such as "content_7" and "speaker_7" apart when ids
                // repeat across types, since LazyColumn keys must be unique; contentType by class
                // lets compositions be reused only between rows of the same kind.
                itemsIndexed(
                    items = messages,
                    key = { index, item ->
                        val id = when (item) {
                            is AttendeeItem.ContentItem -> item.id
                            is AttendeeItem.DefaultSpeakerItem -> item.id
                            is AttendeeItem.SpeakerItem -> item.id
                        }

                        val type = when (item) {
                            is AttendeeItem.ContentItem -> "content"
                            is AttendeeItem.DefaultSpeakerItem -> "speaker"
                            is AttendeeItem.SpeakerItem -> "unknown"
                        }

                        "${type}_$id"
                    },
                    contentType = { _, item -> item.javaClass }
                ) { index, item ->
                    when (item) {
                        is AttendeeItem.ContentItem -> {
                            showContentItem(item)
                        }
                        is AttendeeItem.DefaultSpeakerItem -> {
                            showDefaultSpeakerItem(item, index)
                        }
                        is AttendeeItem.SpeakerItem -> {
                            showSpeakerItem(item, index)
                        }
                    }

                }
            }

            // The effect runs once per listState. snapshotFlow emits only when one of the three
            // values changes, and lastValues holds the previous emission so that scroll start and
            // stop edges can be found.
            LaunchedEffect(listState) {
                var lastValues: Triple<Boolean, Int, Boolean>? = null
                snapshotFlow {
                    Triple(
                        listState.isScrollInProgress,
                        listState.firstVisibleItemIndex,
                        isAtBottom
                    )
                }.collect { value ->
                    val (currentIsScrolling, _, currentIsAtBottom) = value
                    // Before the first emission the previous state counts as not scrolling, so a
                    // scroll already running at the first emission is handled as a start.
                    val lastIsScrolling = lastValues?.first ?: false

                    // The transitions are: a start sets the flag to true, a stop at the bottom
                    // sets it to false, and a stop anywhere else leaves it true, so auto-scroll
                    // stays paused.
                    when {
                        // User starts scrolling
                        currentIsScrolling && !lastIsScrolling -> {
                            controller.setUserScrolledDownTo(true)
                        }
                        // Scrolling stopped
                        !currentIsScrolling && lastIsScrolling -> {
                            // Check if we're at bottom after scrolling stops
                            if (currentIsAtBottom) {
                                // Reset user scrolled state when we reach the bottom
                                controller.setUserScrolledDownTo(false)
                            }
                        }
                    }

                    // The current values are stored only after the comparison, so the next
                    // emission is checked against this one.
                    lastValues = value
                }
            }

            // Runs again when the item count or the flag changes; with 5 messages and the flag
            // false it jumps without animation to index 4, and it also jumps when the flag goes
            // back to false.
            LaunchedEffect(messages.size, hasUserScrolled) {
                if(!hasUserScrolled && messages.isNotEmpty()){

                    // The scroll is launched in the caller's scope rather than the effect's scope,
                    // so a restart of this effect does not cancel a jump that has already begun.
                    coroutineScope.launch{
                        listState.scrollToItem(messages.size - 1)
                    }
                }
            }

            // When the last message's text changes
            LaunchedEffect(lengthOfLatestSpeakerText.value, hasUserScrolled) {
                // Keyed on the last entry's text length, this keeps a growing final entry in view
                // while the count stays the same, under the same guard against user scrolling.
                if(!hasUserScrolled && messages.isNotEmpty()){
                    coroutineScope.launch{
                        listState.scrollToItem(messages.size - 1)
                    }
                }
            }
        }

    }
}


/**
 * Each preview renders one row composable on its own with sample data, for visual checks in the
 * IDE.
 */
@Preview(locale = "en", name = "PreviewContentItem", showBackground = true, showSystemUi = false)
@Composable
fun showContentItemPreview(){
    showContentItem(
        item = AttendeeItem.ContentItem(
            "Now all you need is your Android phone or watch to securely lock, unlock and start your car.",
            "11:11:11"
        )
    )
}

@Preview(locale = "en", name = "PreviewDefaultSpkearItem", showBackground = true, showSystemUi = false)
@Composable
fun showDefaultSpeakerItemPreview(){
    // The rename callback does nothing here, so tapping the chip in the preview has no effect.
    showDefaultSpeakerItem(
        item = AttendeeItem.DefaultSpeakerItem(
            AvatarController.AvatarBuilder(true).withName("Jane Doe", "Jane Doe"),
            "AAA Jane Doe",
            "10:10:10",
            onRename = { _:Int, _:String, _: String ->}
        ),
        index = 0
    )
}

@Preview(locale = "en", name = "PreviewSpkearItem", showBackground = true, showSystemUi = false)
@Composable
fun showSpeakerItemPreview(){
    showSpeakerItem(
        item = AttendeeItem.SpeakerItem(
            AvatarController.AvatarBuilder(true).withName("Jane Doe", "Jane Doe"),
            "Jane Doe",
            "10:10:10"
        ),
        index = 0
    )
}

@Preview(locale = "en", name = "PreviewContentList", showBackground = true, showSystemUi = false)
@Composable
fun previewContentList(){
    // The items alternate between speaker labels and content entries, including long content text
    // and a name that contains symbols.
    val messages = mutableListOf<AttendeeItem>()
    messages.add(
        AttendeeItem.DefaultSpeakerItem(
            AvatarController.AvatarBuilder(true).withName("Jane Doe", "Jane Doe"),
            "Jane Doe",
            "10:10:10",
            onRename = { _: Int, _: String, _: String -> }
        )
    )
    messages.add(
        AttendeeItem.ContentItem(
            "Now all you need is your Android phone or watch to securely lock, unlock and start your car.",
            "11:11:11"
        )
    )
    messages.add(
        AttendeeItem.DefaultSpeakerItem(
            AvatarController.AvatarBuilder(true).withName("Jane Doe", "Jane Doe"),
            "Jane Doe -- @#$&**(",
            "10:10:10",
            onRename = { _: Int, _: String, _: String -> }
        )
    )
    messages.add(
        AttendeeItem.ContentItem(
            "1 Now all you need is your Android phone or watch to securely lock, unlock and start your car. Now all you need is your Android phone or watch to securely lock, unlock and start your car.",
            "11:11:11"
        )
    )
    messages.add(
        AttendeeItem.ContentItem(
            "2 Now all you need is your Android phone or watch to securely lock, unlock and start your car. Now all you need is your Android phone or watch to securely lock, unlock and start your car.",
            "11:11:11"
        )
    )

}

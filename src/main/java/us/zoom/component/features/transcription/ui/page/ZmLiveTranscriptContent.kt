/*
 * Renders a live transcript panel in Compose: an optional drag grabber, a header with a close
 * button, a centered title and an optional settings button, then a scrolling list of transcript
 * messages. The public overload collects the controller's messages with
 * collectAsStateWithLifecycle and hands the current list to the internal overload, which stacks
 * the three parts top to bottom. The list scrolls to the newest item whenever the message count
 * changes. Each row is compared with the one before it, so a speaker header appears only when
 * shouldShowHeader says a new block starts. System messages get their own single-line layout and
 * never a speaker header.
 */
package us.zoom.component.features.transcription.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.SpacingTokens
import us.zoom.proguard.TextStyles
import us.zoom.proguard.TranscriptMessage
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmAvatar
import us.zoom.proguard.ZmDateFormatter
import us.zoom.proguard.ZmLiveTranscriptPageConfig
import us.zoom.proguard.ZmLiveTranscriptPageTheme
import us.zoom.proguard.ZmLiveTranscriptionController
import us.zoom.proguard.ZmText
import us.zoom.proguard.iconButtonSize
import us.zoom.videomeetings.R.string

/**
 * Threshold in whole seconds used by shouldShowHeader; a gap of exactly 300 seconds already counts
 * as a new block.
 */
private const val TIME_GAP_SECONDS = 300L

/**
 * Sample messages used by the previews.
 */
private val SAMPLE_MESSAGES = listOf(
    TranscriptMessage(
        id = "1",
        speakerName = "Alice",
        avatarUrl = null,
        content = "Hello everyone, welcome to the meeting.",
        isHost = false,
        timestampMs = 1740000000000L,
        speakerUserId = 100L
    ),
    TranscriptMessage(
        id = "2",
        speakerName = "Alice",
        avatarUrl = null,
        content = "Let me share my screen first.",
        isHost = false,
        timestampMs = 1740000030000L,
        speakerUserId = 100L
    ),
    TranscriptMessage(
        id = "3",
        speakerName = "Bob With A Very Long Display Name That Should Be Truncated",
        avatarUrl = null,
        content = "Thank you, let's get started with the agenda.",
        isHost = true,
        timestampMs = 1740000060000L,
        speakerUserId = 200L
    ),
    TranscriptMessage(
        id = "4",
        speakerName = "Alice",
        avatarUrl = null,
        content = "Sure, first item is the quarterly review.",
        isHost = false,
        timestampMs = 1740000120000L,
        speakerUserId = 100L
    ),
    TranscriptMessage(
        id = "5",
        speakerName = "Alice",
        avatarUrl = null,
        content = "This message is 6 minutes later, should show header again.",
        isHost = false,
        timestampMs = 1740000480000L,
        speakerUserId = 100L
    )
)

/**
 * Convenience overload that collects messages from ZmLiveTranscriptionController.
 */
@Composable
fun ZmLiveTranscriptContent(
    controller: ZmLiveTranscriptionController,
    showGrabber: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    onSettingsClick: (() -> Unit)? = null
) {
    // Recomposes this function whenever the controller emits a new list; collection pauses while
    // the lifecycle is below STARTED, the default of collectAsStateWithLifecycle.
    val messages by controller.messages.collectAsStateWithLifecycle()
    // The internal overload takes a plain list, which is also what the previews call directly.
    ZmLiveTranscriptContent(
        messages = messages,
        showGrabber = showGrabber,
        onClose = onClose,
        modifier = modifier,
        onSettingsClick = onSettingsClick
    )
}

/**
 * Stateless layout over a given list; the grabber and header are measured first, so the list's
 * fillMaxSize takes only the height left in the column.
 */
@Composable
internal fun ZmLiveTranscriptContent(
    messages: List<TranscriptMessage>,
    showGrabber: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    onSettingsClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = ZmAICAppTheme.colors.background)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the bottom-sheet style passes true here, as the bottom-sheet preview shows.
        if (showGrabber) {
            ZmLiveTranscriptGrabber()
        }
        ZmLiveTranscriptHeader(
            onClose = onClose,
            onSettingsClick = onSettingsClick
        )
        ZmLiveTranscriptMessageList(messages = messages)
    }
}

/**
 * A 36 by 4 dp rounded bar centered in a full-width box, with 8 dp above and 4 dp below.
 */
@Composable
private fun ZmLiveTranscriptGrabber() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(36.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(ZmAICAppTheme.colors.grabber)
        )
    }
}

@Composable
private fun ZmLiveTranscriptHeader(
    onClose: () -> Unit,
    onSettingsClick: (() -> Unit)? = null
) {
    // A Box rather than a Row keeps the title centered on the full width whether or not the
    // settings button is present; the buttons are pinned to the start and end edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = SpacingTokens.medium,
                top = 4.dp,
                end = SpacingTokens.medium,
                bottom = 4.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .size(iconButtonSize)
                .align(Alignment.CenterStart)
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                tint = ZmAICAppTheme.colors.titleText
            )
        }
        ZmText(
            modifier = Modifier.align(Alignment.Center),
            style = TextStyles.Title,
            text = stringResource(string.zm_transcript_title_1064822),
            color = ZmAICAppTheme.colors.titleText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The settings button is composed only when a callback is given; with null only the close
        // button and title appear.
        onSettingsClick?.let { settingsCallback ->
            IconButton(
                onClick = settingsCallback,
                modifier = Modifier
                    .size(iconButtonSize)
                    .align(Alignment.CenterEnd)
            ) {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = null,
                    tint = ZmAICAppTheme.colors.titleText
                )
            }
        }
    }
}

/**
 * Keeps its own scroll state and passes each row its predecessor so header grouping can be decided
 * per row.
 */
@Composable
private fun ZmLiveTranscriptMessageList(messages: List<TranscriptMessage>, modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    // Keyed on the count, so the effect restarts (cancelling a running scroll) only when messages
    // are added or removed; a new list of the same size does not scroll. Going from 4 to 5
    // messages scrolls to index 4.
    LaunchedEffect(messages.size) {
        // Guard needed because lastIndex is -1 for an empty list.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.lastIndex)
    }
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = SpacingTokens.small),
        state = listState
    ) {
        // Keys are message ids, so ids must be unique within the list; Compose lazy lists throw on
        // duplicate keys.
        itemsIndexed(
            items = messages,
            key = { _, message -> message.id }
        ) { index, message ->
            val previousMessage = if (index > 0) messages[index - 1] else null
            // The first row gets null as its previous message, which always yields a header for a
            // non-system message.
            ZmLiveTranscriptMessageRow(
                message = message,
                previousMessage = previousMessage
            )
        }
        // Trailing 8 dp item after the last message; it is not part of messages, so the
        // auto-scroll never targets it.
        item {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * A speaker header is shown for the first message, after a system message,
 * on a change of speaker, or when at least [TIME_GAP_SECONDS] have passed.
 */
private fun shouldShowHeader(prev: TranscriptMessage?, curr: TranscriptMessage): Boolean {
    // Rows for system messages are already routed to their own layout before this is called, so
    // this only states the rule.
    if (curr.isSystem) return false
    if (prev == null) return true
    // A speaker message right after a system message starts a new block even if the same person
    // spoke before it.
    if (prev.isSystem) return true
    // Speakers are compared by user id, not by name, so two people with the same display name
    // still get separate headers.
    if (prev.speakerUserId != curr.speakerUserId) return true
    // Each timestamp is cut to whole seconds before subtracting, and abs makes order irrelevant.
    // Samples 4 and 5 give 1740000120 and 1740000480, a gap of 360, so a header shows; samples 1
    // and 2 are 30 apart, so none does. Truncation can round up: 999 ms and 300998 ms become 0 and
    // 300, a gap of 300 from 299999 ms.
    val gapSeconds = (kotlin.math.abs(prev.timestampMs / 1000L - curr.timestampMs / 1000L))
    return gapSeconds >= TIME_GAP_SECONDS
}

@Composable
private fun ZmLiveTranscriptMessageRow(
    message: TranscriptMessage,
    previousMessage: TranscriptMessage?,
    modifier: Modifier = Modifier
) {
    // System messages skip the grouping logic entirely.
    if (message.isSystem) {
        ZmLiveTranscriptSystemMessageRow(message = message, modifier = modifier)
        return
    }
    val showHeader = shouldShowHeader(previousMessage, message)
    // A row that starts a block gets 8 dp on top, a continuation row 2 dp, so messages of one
    // block sit close together.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (showHeader) 8.dp else 2.dp, bottom = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showHeader) {
            // Merging descendants makes avatar, name and time one accessibility node.
            Row(
                modifier = Modifier.semantics(mergeDescendants = true) { },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Picks a non-empty avatarUrl as the model's name, otherwise a non-zero
                // avatarResId as an image resource, otherwise null; recomputed only when either
                // field changes.
                val avatar = remember(message.avatarUrl, message.avatarResId) {
                    message.avatarUrl?.takeIf { it.isNotEmpty() }?.let { name ->
                        AvatarModel(name = name)
                    } ?: message.avatarResId?.takeIf { it != 0 }?.let { resId ->
                        AvatarModel(imgRes = resId)
                    }
                }
                ZmAvatar(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    fontSize = 14.sp,
                    avatar = avatar,
                    name = message.speakerName
                )
                Spacer(modifier = Modifier.width(SpacingTokens.medium))
                // The weight lets the name shrink and ellipsize first, so the timestamp keeps its
                // width; the long sample name is truncated this way.
                ZmText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    text = message.speakerName,
                    style = TextStyles.Title,
                    color = ZmAICAppTheme.colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // A zero or negative timestamp hides both the time and its spacer.
                if (message.timestampMs > 0L) {
                    Spacer(modifier = Modifier.width(8.dp))
                    ZmText(
                        style = TextStyles.Caption,
                        text = ZmDateFormatter.formatTimeMin(message.timestampMs),
                        color = ZmAICAppTheme.colors.secondaryText,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
        // The body has no line limit, so long content wraps in full.
        ZmText(
            style = TextStyles.Body,
            text = message.content,
            color = ZmAICAppTheme.colors.primaryText,
        )
    }
}

/**
 * One line in title style, ellipsized, with an optional time on the right and 8 dp above and
 * below.
 */
@Composable
private fun ZmLiveTranscriptSystemMessageRow(message: TranscriptMessage, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .semantics(mergeDescendants = true) { },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        // Takes the remaining width so the time stays visible when the text is long.
        ZmText(
            modifier = Modifier.weight(1f),
            style = TextStyles.Title,
            text = message.content,
            color = ZmAICAppTheme.colors.primaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Same rule as speaker rows: only positive timestamps are shown.
        if (message.timestampMs > 0L) {
            Spacer(modifier = Modifier.width(8.dp))
            ZmText(
                style = TextStyles.Caption,
                text = ZmDateFormatter.formatTimeMin(message.timestampMs),
                color = ZmAICAppTheme.colors.secondaryText,
                maxLines = 1
            )
        }
    }
}

/**
 * All previews use the default page config and the same sample list except the empty one.
 */
@Preview(name = "Live Transcript - Full Screen", showBackground = true)
@Composable
private fun ZmLiveTranscriptContentPreviewFullScreen() {
    ZmLiveTranscriptPageTheme(styleConfig = ZmLiveTranscriptPageConfig.Default) {
        ZmLiveTranscriptContent(
            messages = SAMPLE_MESSAGES,
            showGrabber = false,
            onClose = {},
            onSettingsClick = {}
        )
    }
}

/**
 * Same as the full-screen preview but with the grabber shown.
 */
@Preview(name = "Live Transcript - Bottom Sheet", showBackground = true)
@Composable
private fun ZmLiveTranscriptContentPreviewBottomSheet() {
    ZmLiveTranscriptPageTheme(styleConfig = ZmLiveTranscriptPageConfig.Default) {
        ZmLiveTranscriptContent(
            messages = SAMPLE_MESSAGES,
            showGrabber = true,
            onClose = {},
            onSettingsClick = {}
        )
    }
}

/**
 * Passes the same arguments as the full-screen preview, settings callback included.
 */
@Preview(name = "Live Transcript - With Settings", showBackground = true)
@Composable
private fun ZmLiveTranscriptContentPreviewWithSettings() {
    ZmLiveTranscriptPageTheme(styleConfig = ZmLiveTranscriptPageConfig.Default) {
        ZmLiveTranscriptContent(
            messages = SAMPLE_MESSAGES,
            showGrabber = false,
            onClose = {},
            onSettingsClick = {}
        )
    }
}

/**
 * Empty list with no settings callback: the scroll effect's guard skips scrolling and the header
 * shows only the close button.
 */
@Preview(name = "Live Transcript - Empty", showBackground = true)
@Composable
private fun ZmLiveTranscriptContentPreviewEmpty() {
    ZmLiveTranscriptPageTheme(styleConfig = ZmLiveTranscriptPageConfig.Default) {
        ZmLiveTranscriptContent(
            messages = emptyList(),
            showGrabber = false,
            onClose = {}
        )
    }
}

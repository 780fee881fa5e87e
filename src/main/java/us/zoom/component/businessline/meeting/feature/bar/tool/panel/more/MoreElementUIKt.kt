/*
 * Draws a reaction bar and paged emoji grids for a toolbar panel in Jetpack Compose. ReactionBar
 * lays out an optional raise-hand button, one EmojiButton per reaction and an optional
 * more-reactions button. EmojiButton wraps an IconButton, builds its spoken description and passes
 * drawing to EmojiButtonIcon, which picks one visual in a fixed priority order. Each reaction slot
 * keeps a remembered override item; the slot's hide action first stores the item there and then
 * reports it through updateStateFromIndex. The paging helpers map page-relative grid positions to
 * absolute item indices, and animateToPage scrolls a pager from a coroutine scope.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.proguard.ReactionItem
import us.zoom.proguard.ToolbarItem
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ZmThemeType
import us.zoom.videomeetings.R

private const val TAG = "MoreElementUI"

/**
 * The spoken text comes from emojiContentDescription when it is non-null; descriptionResId is used
 * only when that is null and the id is nonzero. The inner icon's own semantics are cleared, so
 * with mergeDescendants this text is the button's only announcement.
 */
@Composable
private fun EmojiButton(
    descriptionResId: Int = 0,
    emojiContentDescription: String? = null,
    icon: Int = 0,
    labelResId: Int = 0,
    emoji: String? = null,
    contentDescription: String? = null,
    onClick: () -> Unit,
    isAudible: Boolean = false,
    isEnabled: Boolean = true,
    onHideAction: (() -> Unit)? = null,
) {
    val disabledText = stringResource(R.string.zm_accessbility_btn_disabled_453189)
    var baseText = emojiContentDescription ?: if (descriptionResId != 0) stringResource(id = descriptionResId) else ""
    
    // The base text becomes the format argument of the audible-suffix resource, so an audible
    // button announces that whole formatted string.
    if (isAudible) {
        baseText = stringResource(R.string.zm_accessibility_btn_meeting_reactions_audible_suffix_399401, baseText)
    }

    // Setting the minimum interactive size to Unspecified stops Material from enlarging the touch
    // target past the explicit 48dp.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides Dp.Unspecified
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(48.dp)
                .alpha(if (isEnabled) 1f else 0.38f)
                .semantics(mergeDescendants = true) {
                    // Enabled buttons get an empty state description, so only disabled ones
                    // announce an extra state.
                    stateDescription = if (isEnabled) "" else disabledText
                    this.contentDescription = baseText
                },
            enabled = isEnabled,
            content = {
              EmojiButtonIcon(
                  emoticonIcon = labelResId,
                  customIcon = icon,
                  emoticonPath = emoji,
                  unicodeEmoji = contentDescription,
                  hasAudioIcon = isAudible,
                  isEnabled = isEnabled,
                  onClick = onHideAction ?: {}
              )
            }
        )
    }
}

/**
 * Shows the disabled look; because icon is nonzero, EmojiButtonIcon draws that drawable and never
 * shows the emoji string.
 */
@Preview(locale = "en", showBackground = true, showSystemUi = false, name = "PreviewEmojiButton")
@Composable
fun PreviewEmojiButton() {
    ZmThemeLocal(ZmThemeType.Mode.DEFAULT) {
        EmojiButton(
            icon = R.drawable.icon_toolbar_add_emoji,
            onClick = {},
            isEnabled = false,
            emojiContentDescription = "Sam, reaction: fire",
            labelResId = R.drawable.icon_toolbar_add_emoji,
            emoji = "👍",
        )
    }
}

/**
 * Children are added in a fixed order: raise hand, then reactions, then the more button, spread
 * out by SpaceAround.
 */
@Composable
internal fun ReactionBar(
    modifier: Modifier = Modifier,
    maxSkinTone: Int,
    userReactions: List<ReactionItem>,
    isUserReactRaiseHand: (() -> Unit),
    resolveUserReaction: (() -> Unit),
    onReactionClick: (ReactionItem) -> Unit,
    isShowRaiseHand: Boolean,
    isUserReactRaiseHandRetract: Boolean,
    hasRaiseHands: Boolean,
    hasReaction: Boolean,
    isShowAll: Boolean,
    onVisibleUpdate: ((ReactionItem) -> Unit)? = null
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        if (hasRaiseHands) {
            RaiseHandButton(maxSkinTone, isUserReactRaiseHand, isShowRaiseHand, isUserReactRaiseHandRetract)
        }

        if (hasReaction) {
            userReactions.forEachIndexed { index, ReactionItem ->
                val pair = remember(index, ReactionItem.getKey()) {
                    mutableStateOf<ReactionItem?>(value = null)
                }
                val pairState = pair.value
                // Once the hide action has stored an item, that override is shown instead of the
                // list's item for this slot.
                val setReactionItem = pairState ?: ReactionItem
                // Hiding is only offered when a callback exists and the original item has a key
                val isVisible = onVisibleUpdate != null && !ReactionItem.getKey().isNullOrEmpty()

                EmojiButton(
                    onClick = { onReactionClick(setReactionItem) },
                    labelResId = setReactionItem.getLabelResId(),
                    emoji = setReactionItem.getEmoji(),
                    contentDescription = setReactionItem.getKey(),
                    isAudible = setReactionItem.isAudible(),
                    isEnabled = setReactionItem.isEnabled(),
                    onHideAction = if (isVisible) {
                        { pair.value = setReactionItem; updateStateFromIndex(onVisibleUpdate!!, index, pair) }
                    } else {
                        null
                    },
                    emojiContentDescription = setReactionItem.getNewNameWithEmoji()
                )
            }
        }
        // The more button draws a custom icon with a resource description and calls
        // resolveUserReaction on click.
        if (isShowAll) {
            // button for more reactions
            EmojiButton(
                descriptionResId = R.string.zm_lbl_more_reactions_1058359,
                icon = R.drawable.icon_toolbar_more,
                onClick = resolveUserReaction,
                isAudible = false,
                isEnabled = true,
            )
        }
    }
}

/**
 * Renders the slice of items on one page. For example, itemsPerPage 8, totalEmojis 20 and
 * pageIndex 2 give startIndex 16, endIndex min(24, 20) = 20 and 4 cells. itemContent receives
 * absolute indices 16 to 19. The count stays non-negative only while startIndex is at most
 * totalEmojis.
 */
@Composable
private fun PagerScope.PagedGridPage(
    itemsPerPage: Int,
    totalEmojis: Int,
    gridColumns: Int,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    itemContent: @Composable (Int) -> Unit,
    pageIndex: Int,
) {
    val startIndex = pageIndex * itemsPerPage
    val endIndex = min(startIndex + itemsPerPage, totalEmojis)
    val emojisOnThisPage = endIndex - startIndex

    LazyVerticalGrid(
        columns = GridCells.Fixed(gridColumns),
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
    ) {
        items(count = emojisOnThisPage) { relativeIndex ->
            itemContent(startIndex + relativeIndex)
        }
    }
}

/**
 * Adds [itemCount] items to this grid.
 * [itemSlot] renders each item with its index shifted by [indexOffset].
 */
private fun LazyGridScope.addPagedItems(
    itemCount: Int,
    itemSlot: @Composable (index: Int) -> Unit,
    indexOffset: Int,
) {
    // With indexOffset 16, grid position 0 renders index 16.
    items(itemCount) { pagedGridItem(itemSlot, indexOffset, it) }
}


// Renders one grid item at its absolute index.
@Composable
private fun LazyGridItemScope.pagedGridItem(
    itemSlot: @Composable (index: Int) -> Unit,
    indexOffset: Int,
    index: Int,
) {
    itemSlot(index + indexOffset)
}


/**
 * animateScrollToPage suspends, so it runs in a coroutine launched in the caller's scope; this
 * returns at once, and cancelling that scope stops the animation.
 */
private fun animateToPage(scope: CoroutineScope, pagerState: PagerState, targetPage: Int) {
    scope.launch { pagerState.animateScrollToPage(targetPage) }
}

/**
 * Emoji 按钮
 */
@Composable
private fun EmojiButtonIcon(
    customIcon: Int,
    isEnabled: Boolean,
    unicodeEmoji: String?,
    emoticonPath: String?,
    emoticonIcon: Int,
    hasAudioIcon: Boolean,
    onClick: () -> Unit
) {
    val emojiButtonSize = 22.dp
    val emojiButtonFontSize = 18.sp

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Only the first match in this chain is drawn: custom drawable, then the unicodeEmoji id,
        // then the emoticonPath text, then the vector icon. ReactionBar passes the item key as
        // unicodeEmoji, so a reaction with a non-empty key goes through CustomEmojiImage even when
        // it also has emoji text.
        if (customIcon != 0) {
            Image(
                painter = painterResource(id = customIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f)
                    .clearAndSetSemantics { },
                contentScale = ContentScale.Fit
            )
        } else if (!unicodeEmoji.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f)
                    .clearAndSetSemantics { },
                contentAlignment = Alignment.Center
            ) {
                CustomEmojiImage(
                    modifier = Modifier.size(emojiButtonSize),
                    emojiId = unicodeEmoji,
                    onDoneRender = onClick
                )
            }
        } else if (!emoticonPath.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = emoticonPath,
                    modifier = Modifier.clearAndSetSemantics { },
                    fontSize = emojiButtonFontSize
                )
            }
        } else if (emoticonIcon != 0) {
            Icon(
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f),
                imageVector = ImageVector.vectorResource(id = emoticonIcon),
                contentDescription = "",
                tint = Color.Unspecified
            )
        }

        // The speaker badge sits in the bottom-end corner on top of whichever visual was drawn
        // above.
        if (hasAudioIcon) {
            Image(
                modifier = Modifier
                    .padding(bottom = 2.dp)
                    .width(12.dp)
                    .height(10.dp)
                    .align(Alignment.BottomEnd),
                painter = painterResource(id = R.drawable.icon_reaction_speaker),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
        }

    }
}

// Reports the reaction that stands in a slot of the bar, if any, to the bar's owner.
private fun updateStateFromIndex(onVisibleUpdate: (ReactionItem) -> Unit, index: Int, pair: MutableState<ReactionItem?>) {
    // Nothing is reported while the slot state is still null.
    pair.value?.let(onVisibleUpdate)
}

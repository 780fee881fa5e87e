/*
 * Builds the Compose UI for a toolbar "more" panel: a reaction bar on top and, below it, a paged
 * grid of round feature buttons, plus a raise-hand pill and an emoji image backed by a platform
 * ImageView. ToolbarMorePanel takes the item lists and callbacks and passes the reaction list,
 * flags and handlers on to ReactionBar. It passes the feature list's size to PagedGrid, which
 * works out which item index belongs in each cell and calls back to draw a FeatureButton for that
 * index. A tap travels back out through onClickFeatureItem carrying the ToolbarItem. The only
 * state held here is the pager state created inside PagedGrid. Each button builds one spoken
 * description for itself and clears its children's semantics, so a screen reader announces it as a
 * single element.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import us.zoom.proguard.CustomEmojiLoader
import us.zoom.proguard.IconMapper
import us.zoom.proguard.ReactionItem
import us.zoom.proguard.ThemeLocals
import us.zoom.proguard.ToolbarItem
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmPageTopBar
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ZmThemeStyle
import us.zoom.proguard.ZmThemeType
import us.zoom.videomeetings.R
import us.zoom.zmeetingmsg.model.msg.MeetingMessengerInst

private const val TAG = "MoreElementUI"

private fun identity(index: Int): Int = index

// ============ Preview ============

@Preview(locale = "en", name = "PreviewReactionBar", showBackground = true, showSystemUi = false)
@Composable
fun PreviewReactionBar() {
    // Three sample reactions with no-op click handlers, enough to show the bar with several
    // entries.
    val reactions = ArrayList<ReactionItem>().apply {
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_tada_146307),
                icon = "🎉",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_thumbup_122373),
                icon = "👍",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_rocket_667804),
                icon = "🚀",
            ) { }
        )
    }

    // The bar needs a theme provider around it because its colours come from theme locals.
    ZmThemeLocal.ProvideTheme(ZmThemeStyle.Mode.Default) {
        ReactionBar(
            maxSkinTone = 0,
            userReactions = reactions,
            isUserReactRaiseHand = {},
            resolveUserReaction = {},
            onReactionClick = {},
            isShowRaiseHand = false,
            isUserReactRaiseHandRetract = true,
            hasRaiseHands = true,
            hasReaction = true,
            isShowAll = true,
        )
    }
}

@Preview(
    locale = "en",
    name = "PreviewToolbarMoreMenu",
    showBackground = true,
    showSystemUi = false,
    widthDp = 550
)
@Composable
fun PreviewToolbarMoreMenu() {
    // This reaction list feeds the same reaction bar that ToolbarMorePanel draws above the grid.
    val reactions = ArrayList<ReactionItem>().apply {
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_tada_146307),
                icon = "🎉",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_thumbup_122373),
                icon = "👍",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_rocket_667804),
                icon = "🚀",
            ) { }
        )
    }

    // Eleven sample items on a 3x2 grid give pageSize 6 and pageCount (11 + 5) / 6 = 2, so the
    // preview shows a full first page and a second page holding indices 6 to 10. The items mix
    // counts, unread badges, a pill text and duplicates, so every badge branch of FeatureButton
    // appears.
    val toolbarItems = ArrayList<ToolbarItem>().apply {
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_mic_off,
                textRes = R.string.zm_btn_unmute,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_video_on,
                textRes = R.string.zm_btn_stop_video,
                isActive = true,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_zoom_ai_interpreter,
                textRes = R.string.zm_start_vt_meeting_setting_1127445,
                badgeText = "BETA",
                unreadMessageCount = 0,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_plist,
                textRes = R.string.zm_btn_participants,
                participantCount = 29,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_chat,
                textRes = R.string.zm_btn_chat_109011,
                unreadMessageCount = 12,
                dotEnabled = true,
                onClick = { }
            )
        )
        // This item sets both textRes and textResName. ToolbarMorePanel uses textResName only when
        // textRes is 0, so the label still comes from the string resource here.
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_record,
                textRes = R.string.zm_record_btn_start_record,
                textResName = "us.zoom.videomeetings.R.string.zm_record_btn_start_record",
                unreadMessageCount = 5,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_mic_off,
                textRes = R.string.zm_btn_unmute,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_video_on,
                textRes = R.string.zm_btn_stop_video,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_plist,
                textRes = R.string.zm_btn_participants,
                unreadMessageCount = 2,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_chat,
                textRes = R.string.zm_btn_chat_109011,
                unreadMessageCount = 12,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_record,
                textRes = R.string.zm_record_btn_start_record,
                unreadMessageCount = 5,
                dotEnabled = true,
                onClick = { }
            )
        )
    }

    // columns and rows set the page shape, 3 x 2 = 6 buttons per page, and widthDp 550 gives each
    // column 550 / 3 ≈ 183dp.
    ZmThemeLocal.ProvideTheme(ZmThemeStyle.Mode.Default) {
        ToolbarMorePanel(
            columns = 3,
            rows = 2,
            reactionColumns = 0,
            featureItems = toolbarItems,
            reactionItems = reactions,
            onClickRaiseHand = {},
            onClickMore = {},
            onClickFeatureItem = {},
            onClickReactionItem = {},
            showRaiseHand = true,
            showMore = true,
            showReactions = true,
            showFeatures = true,
            enabled = true,
        )
    }
}

@Preview(locale = "en", name = "PreviewRaiseHandButton", showBackground = true, showSystemUi = false)
@Composable
fun PreviewRaiseHandButton() {
    // icon is handed to IconMapper inside RaiseHandButton to look up the vector resource that gets
    // drawn.
    ZmThemeLocal.ProvideTheme(ZmThemeStyle.Mode.Default) {
        RaiseHandButton(
            icon = 0,
            onClick = {},
            raised = false,
        )
    }
}

@Composable
private fun featureButton(
    iconRes: Int,
    onClick: () -> Unit,
    showDot: Boolean = false,
    enabled: Boolean = true
) {
    ClickableIcon(
        res = iconRes,
        contentDes = "raise hand",
        onClick = onClick,
        showDot = showDot,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
        enabled = enabled
    )
}

@Composable
private fun FeatureButtonImpl(
    modifier: Modifier = Modifier,
    testTag: String,
    iconRes: Int,
    titleRes: Int,
    title : String? = null,
    pillText : String? = null,
    contentDescription: String? = null,
    unreadCount: Int = 0,
    dotCount: Int = 0,
    showDot: Boolean = false,
    enabled: Boolean = true,
    descriptionSuffix: String? = null,
    onClick: () -> Unit,
) {
    val disabledText = stringResource(id = R.string.zm_accessbility_btn_disabled_453189)
    val label = title ?: stringResource(id = titleRes)
    val descriptionBuilder = StringBuilder()

    val countText = when {
        unreadCount <= 0 -> ""
        unreadCount >= 100 -> "99+"
        else -> unreadCount.toString()
    }
    val dotText = when {
        dotCount <= 0 -> ""
        dotCount <= 999 -> dotCount.toString()
        dotCount <= 99_999 -> "${dotCount / 1000}K"
        else -> "99K+"
    }

    descriptionBuilder.append(
        stringResource(R.string.zm_accessibility_button_99142, contentDescription ?: label)
    )
    unreadCount.takeIf { it > 0 }?.let { count ->
        descriptionBuilder.append(
            pluralStringResource(R.plurals.zm_msg_notification_unread_num_439129, count, "", count)
        )
    }
    if (descriptionSuffix != null) {
        descriptionBuilder.append(", $descriptionSuffix")
    }

    Column(
        modifier = modifier
            .testTag(testTag)
            .size(106.dp)
            .alpha(if (enabled) 1f else 0.38f)
            .clearAndSetSemantics {
                role = Role.Button
                this.contentDescription = descriptionBuilder.toString()
                if (!enabled) {
                    disabled()
                    stateDescription = disabledText
                }
            }
            .then(
                if (enabled) Modifier.clickable { onClick() }
                else Modifier
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图标容器
        Box(
            modifier = Modifier.size(48.dp)
        ) {
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                if (dotText.isNotEmpty()) {
                    Text(
                        text = dotText,
                        modifier = Modifier
                            .offset(x = 20.dp, y = (-5).dp)    // 往右上外扩
                            .align(Alignment.TopStart)
                            .clearAndSetSemantics { },
                        color = ZmAICAppTheme.colors.textSecondary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        lineHeight = 12.sp
                    )
                }

                if (showDot) {
                    Box(
                        modifier = Modifier
                            .offset(x = 8.dp, y = (-8).dp)
                            .size(8.dp)
                            .background(ZmThemeLocal.current.badgeBackground, CircleShape)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center
                    ) {}
                }

                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillBounds,
                )
            }

            // 📌 数字标 (unreadCount)：右上角显示
            if (countText.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .offset(x = 4.dp)
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .background(ZmThemeLocal.current.badgeBackground, CircleShape)
                        .padding(horizontal = 6.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = countText,
                        modifier = Modifier.clearAndSetSemantics { },
                        color = ZmThemeLocal.current.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )
                }
            }

            if (!pillText.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .offset(x = 28.dp, y = 2.dp)
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .background(ZmThemeLocal.current.pillBackground, RoundedCornerShape(99))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = pillText,
                        modifier = Modifier.clearAndSetSemantics { },
                        color = ZmThemeLocal.current.pillText,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )
                }
            }
        }

        // 文本
        Text(
            text = label,
            modifier = Modifier.clearAndSetSemantics { },
            color = ZmThemeLocal.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 3
        )
    }
}

/**
 * The panel is a column: the reaction bar first, a 16dp gap, then the feature grid taking the rest
 * of the height. The panel's show flags, enabled, reactionColumns, onClickRaiseHand, onClickMore
 * and onClickReactionExtra all go to ReactionBar, under that function's own parameter names. The
 * grid is composed whatever those flags are, and whether each grid button is enabled comes from
 * its own item.
 */
@Composable
fun ToolbarMorePanel(
    modifier: Modifier = Modifier,
    columns: Int,
    rows: Int,
    reactionColumns: Int,
    featureItems: List<ToolbarItem>,
    reactionItems: List<ReactionItem>,
    onClickRaiseHand: () -> Unit,
    onClickMore: () -> Unit,
    onClickFeatureItem: (ToolbarItem) -> Unit,
    onClickReactionItem: (ReactionItem) -> Unit,
    showRaiseHand: Boolean,
    showMore: Boolean,
    showReactions: Boolean,
    showFeatures: Boolean,
    enabled: Boolean,
    onClickReactionExtra: ((ReactionItem) -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The arguments are matched by name to ReactionBar's parameters. These names differ from
        // the panel's, so check the pairing here before renaming anything on either side.
        ReactionBar(
            modifier = Modifier.fillMaxWidth(),
            maxSkinTone = reactionColumns,
            userReactions = reactionItems,
            isUserReactRaiseHand = onClickRaiseHand,
            hasRaiseHands = showRaiseHand,
            resolveUserReaction = onClickMore,
            isShowAll = showMore,
            hasReaction = showReactions,
            isShowRaiseHand = showFeatures,
            isUserReactRaiseHandRetract = enabled,
            onReactionClick = onClickReactionItem,
            onVisibleUpdate = onClickReactionExtra,
        )

        // Fixed 16dp gap between the reaction bar and the grid. The grid below uses fillMaxSize,
        // so it takes whatever space the column has left.
        Spacer(modifier = Modifier.height(Dp(16f)))

        // PagedGrid only knows indices. This lambda maps each index back into featureItems, so the
        // list must not shrink between composing the grid and drawing a cell.
        PagedGrid(
            modifier = Modifier.fillMaxSize(),
            itemCount = featureItems.size,
            columnCount = columns,
            rowCount = rows,
            verticalArrangement = Arrangement.Top,
            horizontalArrangement = Arrangement.SpaceAround,
        ) { index ->
            val item = featureItems[index]
            // Field mapping: participantCount becomes the small total above the icon, and
            // unreadMessageCount becomes the round badge. badgeText becomes extraDescription,
            // which is spoken as part of the description and not drawn. labelCustom is used only
            // when textRes is 0.
            FeatureButton(
                labelCustom = item.textResName.takeIf { item.textRes == 0 },
                iconId = item.iconRes,
                labelId = item.textRes,
                extraDescription = item.badgeText,
                total = item.participantCount,
                showRedDot = item.dotEnabled,
                enable = item.enabled,
                badge = item.unreadMessageCount,
                onClick = { onClickFeatureItem(item) }
            )
        }
    }
}

/**
 * A pill-shaped button that toggles its label between raise and lower hand. Screen readers get the
 * label as the content description and the selected or disabled state as a separate state
 * description.
 */
@Composable
internal fun RaiseHandButton(
    icon: Int,
    onClick: () -> Unit,
    raised: Boolean = false,
    enabled: Boolean = true,
) {
    // Both strings are read during composition because stringResource is a composable call and
    // cannot run inside the semantics lambda below.
    val selectedDesc = stringResource(R.string.zm_accessibility_icon_item_selected_19247)
    val disabledDesc = stringResource(R.string.zm_accessbility_btn_disabled_453189)
    // Accessibility state text: selected and/or disabled
    var itemDesc = ""
    // itemDesc collects the state text. Raised and enabled gives "<selected>,". Raised and
    // disabled gives "<selected>,<disabled>". Lowered and disabled gives "<disabled>". Lowered and
    // enabled leaves it empty, and then no state description is set.
    raised.takeIf { it }?.let { itemDesc = "$itemDesc$selectedDesc," }
    enabled.takeIf { !it }?.let { itemDesc = "$itemDesc$disabledDesc" }

    // The same text is drawn and used as the content description, so both always agree on whether
    // the hand is raised.
    val labelText = if (raised)
        stringResource(R.string.zm_btn_lower_hand)
    else
        stringResource(R.string.zm_btn_raise_hand)
    // A raised hand gets a fixed colour literal behind it. Otherwise the background follows the
    // theme's background colour.
    val bgBrush = if (raised)
        Color(0x546E7680)
    else
        ThemeLocals.localColors().current.backgroundColor
    // When disabled, 0.38 opacity is applied to the whole row, and tap handling is left out as
    // well.
    val alpha = if (enabled) 1f else 0.38f

    // semantics(true) merges the row's children into one node. The Text below clears its own
    // semantics, so only the label and state set here are announced.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .sizeIn(minHeight = 48.dp)
            .background(bgBrush, shape = CircleShape)
            .alpha(alpha)
            .semantics(true) {
                // An empty state string is never assigned, so in the lowered-and-enabled case
                // screen readers hear only the label.
                if (itemDesc.isNotEmpty()) {
                    stateDescription = itemDesc
                }
                contentDescription = labelText
            }
            .padding(horizontal = 18.dp, vertical = 13.dp)
            .then(
                if (enabled) Modifier.clickable(onClick = { onClick() })
                else Modifier
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // remember(icon) caches the mapped resource id and repeats the IconMapper lookup only when
        // icon changes. Color.Unspecified keeps the vector's own colours instead of tinting it.
        Icon(
            imageVector = ImageVector.vectorResource(remember(icon) {
                IconMapper.instance.getIconResId(icon)
            }),
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .alpha(alpha),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(Dp(6f)))
        // The label is capped at 160dp wide, which keeps the pill from growing without limit for
        // long translations.
        Text(
            modifier = Modifier
                .sizeIn(maxWidth = 160.dp)
                .clearAndSetSemantics { },
            text = labelText,
            color = ThemeLocals.localColors().current.textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}



/**
 * Used only inside FeatureButton's merged semantics block. It runs whenever that semantics is
 * evaluated, so the StringBuilder's current text becomes the description.
 */
private fun applyClearAndSetDescriptions(enabled: Boolean, disabledDescription: String, description: StringBuilder, semantics: SemanticsPropertyReceiver) {
    // When enabled, the state description is cleared to an empty string, so only the content
    // description is read out.
    semantics.stateDescription = if (enabled) "" else disabledDescription
    // The builder is turned into a string here, so FeatureButton can keep passing the builder
    // itself.
    semantics.contentDescription = description.toString()
}

private fun applyStateAndContentDescription(stateDescription: Ref.ObjectRef<String>, description: String, semantics: SemanticsPropertyReceiver) {
    semantics.stateDescription = stateDescription.element
    semantics.contentDescription = description
}

private fun applyNoSemantics(semantics: SemanticsPropertyReceiver) = Unit

private fun onToolItemIgnored(item: ToolbarItem) = Unit

/**
 * Draws a custom emoji by its id through a platform ImageView when the custom-emoji manager is
 * available. Otherwise it draws an empty Spacer of the same modifier. In both cases onDoneRender
 * is the caller's signal that rendering has finished or been given up.
 */
@Composable
internal fun CustomEmojiImage(
    modifier: Modifier = Modifier,
    emojiId: String?,
    onDoneRender: (() -> Unit)? = null
) {
    // The messenger instance and its emoji manager are looked up again on every recomposition, not
    // remembered.
    val messengerInst = MeetingMessengerInst.getInstance()
    val ceMgr = messengerInst.getCustomEmojiMgr()
    // With no manager nothing can be loaded, so the Spacer keeps the layout slot and the caller is
    // told straight away that rendering is done.
    if(ceMgr == null){
        Spacer(modifier)
        if(onDoneRender != null) {
            // SideEffect runs after each successful composition of this branch, so onDoneRender
            // may be called more than once while the manager stays null.
            SideEffect {
                onDoneRender.invoke()
            }
        }
    }else {
        // Recreate the view whenever the emoji id changes
        key(emojiId) {
            // The factory runs once per key. The ImageView, the load and the callback it captures
            // are created only when emojiId changes, not on every recomposition.
            AndroidView(
                factory = { context ->
                    ImageView(context).apply {
                        // FIT_CENTER keeps the emoji's aspect ratio inside whatever size the
                        // modifier gives.
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        // The file info for this id is created on the manager before the load
                        // starts, and this happens in the same factory call that starts the load.
                        ceMgr.createCustomEmojiFileInfoByFileID(emojiId)
                        // A load callback is built only when the caller wants a completion signal.
                        // Otherwise a null callback goes to the loader.
                        val callback = if (onDoneRender != null) {
                            EmojiLoadCallback(emojiId, this, onDoneRender)
                        } else {
                            null
                        }
                        // The loader gets the messenger instance, the target view, the id and the
                        // optional callback, and fills the ImageView itself.
                        CustomEmojiLoader.load(
                            messengerInst,
                            this,
                            emojiId,
                            callback,
                        )
                    }
                },
                modifier = modifier,
            )
        }
    }
}

/**
 * Splits itemCount indices into pages of rowCount x columnCount cells, shows them in a horizontal
 * pager with a page indicator underneath, and calls itemContent once for each filled cell.
 * rowCount and columnCount must both be positive, because pageSize and columnCount are used as
 * divisors.
 */
@Composable
private fun PagedGrid(
    modifier: Modifier = Modifier,
    itemCount: Int,
    rowCount: Int = 2,
    columnCount: Int = 2,
    verticalArrangement: Arrangement.Vertical = Arrangement.SpaceAround,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceAround,
    itemContent: @Composable (index: Int) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Example: rowCount 2, columnCount 3 gives pageSize 6. itemCount 11 gives pageCount (11 +
        // 6 - 1) / 6 = 2. itemCount 0 gives 0 pages.
        val pageSize = rowCount * columnCount
        val pageCount = (itemCount + pageSize - 1) / pageSize
        // The pager reads the page count through this lambda, so a change in itemCount changes how
        // many pages it offers.
        val pagerState = rememberPagerState {
            pageCount
        }

        // Indicator taps must scroll the pager from a coroutine, and this scope is tied to the
        // composable's lifetime.
        val scope = rememberCoroutineScope()

        // weight(1f) gives the pager all the height left after the indicator. Swiping is turned
        // off when everything fits on one page.
        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .fillMaxWidth()
                .weight(1f),
            userScrollEnabled = pageCount > 1
        ) { page ->
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Each cell gets an equal share of the page width. For example, 330dp over 3
                // columns is 110dp per cell, whatever the item content's own size is.
                val columnWidth = maxWidth / columnCount

                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = verticalArrangement,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // pageSize / columnCount equals rowCount, so this draws one Row per grid row.
                    repeat(pageSize / columnCount) { row ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = horizontalArrangement
                        ) {
                            // index = page * pageSize + row * columnCount + column. On page 1 of a
                            // 3x2 grid, row 1, column 2 is 6 + 3 + 2 = 11.
                            repeat(columnCount) { column ->
                                val index = page * pageSize + row * columnCount + column
                                // Cells past the last item emit nothing. On a partly filled last
                                // page, a row has fewer boxes, and horizontalArrangement spaces
                                // those boxes across the width instead of keeping them in their
                                // columns.
                                if (index < itemCount) {
                                    Box(
                                        modifier = Modifier
                                            .width(columnWidth)
                                            .fillMaxHeight(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        itemContent(index)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The indicator is given the settled page as its initial index and the page being moved
        // toward as its current index. The offset fraction lets it follow a drag while it is in
        // progress.
        ZmPageTopBar(
            pageCount = pageCount,
            initialPageIndex = pagerState.currentPage,
            currentPageIndex = pagerState.targetPage,
            currentPageOffsetFraction = pagerState.currentPageOffsetFraction,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .wrapContentSize()
                .padding(bottom = 10.dp),
            onClick = { index ->
                scope.launch {
                    // scrollToPage jumps to the tapped page without animating.
                    pagerState.scrollToPage(index)
                }
            }
        )
    }
}

/**
 * A standalone button preview with labelId 0 and a custom label, so no string resource is looked
 * up for the text.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Preview(
    showSystemUi = false,
    showBackground = true,
    locale = "en",
    name = "PreviewFeatureButton"
)
@Composable
fun PreviewFeatureButton() {
    // The outer size of 80x68dp limits the button's own 106dp size, so the preview renders at
    // 80x68.
    ZmThemeLocal(ZmThemeType.Standard) {
        FeatureButton(
            modifier = Modifier.size(width = 80.dp, height = 68.dp),
            iconId = R.drawable.zm_bo_panel_zoom_room,
            labelId = 0,
            labelCustom = "Conference Space",
            onClick = {},
        )
    }
}

private fun noOp() = Unit

// A round "more" panel button: icon with optional total count, dot and badge, and a label below.
@Composable
private fun FeatureButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconId: Int,
    @StringRes labelId: Int,
    labelCustom: String? = null,
    badge: Int = 0,
    total: Int = 0,
    showRedDot: Boolean = false,
    enable: Boolean = true,
    extraDescription: String? = null,
    onClick: () -> Unit
) {
    // Resource strings are read here during composition so the semantics block can use them later
    // without calling composables.
    val disabledContentDescription = stringResource(R.string.zm_accessbility_btn_disabled_453189)
    val actualLabel = labelCustom ?: stringResource(id = labelId)
    // Badge text: 0 or less shows nothing, 1 to 99 shows the number, and 100 or more shows "99+".
    // For example, 12 gives "12" and 150 gives "99+".
    val badgeText = when {
        badge <= 0 -> ""
        badge >= 100 -> "99+"
        else -> badge.toString()
    }
    // Total text: 0 or less shows nothing, up to 999 shows the number, and up to 99,999 shows
    // whole thousands rounded down with "K". 29 gives "29", 1500 gives "1K", 45678 gives "45K",
    // and anything larger gives "99K+".
    val totalText = when {
        total <= 0 -> ""
        total <= 999 -> total.toString()
        total <= 99999 -> (total / 1000).toString() + "K"
        else -> "99K+"
    }

    // The spoken text is the button-format string around the label, then the unread plural when
    // badge is positive, then ", " and extraDescription. The total and the dot are not spoken.
    val contentDescription = StringBuilder().apply {
        append(stringResource(R.string.zm_accessibility_button_99142, actualLabel))
        // The plural form is chosen by badge. The arguments after it are format arguments for that
        // plural string.
        if (badge > 0) {
            append(
                pluralStringResource(
                    R.plurals.zm_msg_notification_unread_num_439129,
                    badge,
                    "",
                    badge
                )
            )
        }
        // extraDescription is added only to the spoken text. Nothing in this button draws it.
        if (extraDescription != null) {
            append(", $extraDescription")
        }
    }

    // The circular background comes before alpha in the chain, so it stays at full opacity when
    // disabled while the content inside fades to 0.38.
    Column(
        modifier = modifier
            .size(106.dp)
            .background(color = ZmThemeLocal.localColors().current.featureButtonBackground(), shape = CircleShape)
            .alpha(if (enable) 1f else 0.38f)
            .semantics(mergeDescendants = true) {
                // The merged semantics replace the children's text with the built description.
                // When enabled, the state description is set to an empty string; when disabled, it
                // says the button is disabled.
                applyClearAndSetDescriptions(
                    enable,
                    disabledContentDescription,
                    contentDescription,
                    this
                )
            }
            .run {
                // When disabled, the modifier chain passes through unchanged, so the button takes
                // no taps and has no click action for accessibility services.
                if (enable) {
                    clickable {
                        onClick()
                    }
                } else {
                    this@run
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // A 56dp icon area. The count text and dot are placed relative to the inner box around the
        // 24dp icon, and the badge is placed relative to this outer box's top-right corner.
        Box(
            Modifier.size(56.dp)
        ) {
            Box(modifier = Modifier.align(Alignment.Center)) {
                // The total sits 20dp right and 5dp above the inner box's top-left corner, so it
                // overlaps the icon's upper edge.
                if (totalText.isNotEmpty()) {
                    Text(
                        text = totalText,
                        modifier = Modifier
                            .offset(20.dp, (-5).dp)
                            .align(Alignment.TopStart)
                            .clearAndSetSemantics {
                                applyNoSemantics(this)
                            },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W500,
                        color = ZmAICAppTheme.colors().countText(),
                        textAlign = TextAlign.Center,
                        lineHeight = 12.sp,
                    )
                }
                // The dot is shown whenever showRedDot is set, whatever the badge or total values
                // are, so a button can show a dot and a badge together.
                if (showRedDot) {
                    Box(
                        modifier = Modifier
                            .offset(8.dp, (-8).dp)
                            .size(8.dp)
                            .background(color = ZmThemeLocal.localColors().current.badgeDotBackground(), shape = CircleShape)
                            .border(1.dp, ZmThemeLocal.localColors().current.badgeBorder(), CircleShape)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center
                    ) {}
                }
                // The image has its own accessibility text cleared. The merged description set
                // above is the only text announced for the button.
                Image(
                    painter = painterResource(id = iconId),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillBounds
                )
            }
            // The badge is at least 20dp wide and grows with padding for text such as "99+". The
            // 4dp offset pushes it slightly past the icon area's right edge.
            if(badgeText.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .offset(x = 4.dp)
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .background(color = ZmThemeLocal.localColors().current.badgeBackground(), shape = CircleShape)
                        .border(1.dp, ZmThemeLocal.localColors().current.badgeBorder(), CircleShape)
                        .padding(horizontal = 6.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center
                ) {
                    // Each child Text clears its semantics, so the number is not read a second
                    // time after the built description.
                    Text(
                        text = badgeText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        modifier = Modifier.clearAndSetSemantics {
                            applyNoSemantics(this)
                        },
                        color = ZmThemeLocal.localColors().current.buttonText(),
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp,
                    )
                }
            }
        }
        // Fixed 6dp gap between the icon area and the label.
        Spacer(modifier = Modifier.height(6.dp))
        // The label shows at most two lines and ends with an ellipsis if it is longer. The full
        // label is still spoken through the built description.
        Text(
            text = actualLabel,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            modifier = Modifier
                .clearAndSetSemantics {
                    applyNoSemantics(this)
                },
            color = ZmThemeLocal.localColors().current.buttonText(),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }

}

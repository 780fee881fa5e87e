/*
 * Renders a participant list in Jetpack Compose: a search field, a title bar with optional close,
 * invite and "more" buttons, and a lazy panel of sections with sticky labels whose rows can nest,
 * collapse and show a grouped dropdown of actions. PListPanel reads each section's header and row
 * list from state holders and hands every row's MutableState to PListItemWrapper, which draws it
 * through PListItem and PListPureItem and draws any sub rows by calling itself. Rows report
 * clicks, menu dismissal and data requests to the caller only by their search key. The caller then
 * writes new data, isDataReady or actions into that row's state, and the row recomposes with it.
 * The preview functions at the end build sample sections, keep the row states in a map keyed by
 * search key, and wire the three callbacks to helpers that update the map's states.
 */
package us.zoom.component.features.plist.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.UUID
import us.zoom.proguard.LocalZmColors
import us.zoom.proguard.MenuItemInfo
import us.zoom.proguard.PureListItem
import us.zoom.proguard.SingleItemDisplayInfo
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.ZmAvatar
import us.zoom.proguard.ZmButton
import us.zoom.proguard.ZmButtonSize
import us.zoom.proguard.ZmButtonStyle
import us.zoom.proguard.ZmHorizontalDivider
import us.zoom.proguard.ZmImage
import us.zoom.proguard.ZmDropdownMenu
import us.zoom.proguard.ZmMenuItem
import us.zoom.proguard.ZmPListItemState
import us.zoom.proguard.ZmPListSectionHeader
import us.zoom.proguard.ZmPListSectionState
import us.zoom.proguard.ZmTextField
import us.zoom.proguard.ZmTextFieldSize
import us.zoom.proguard.ZmTextFieldState
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ZmThemeStyle
import us.zoom.proguard.ZmVerticalDivider
import us.zoom.videomeetings.R

/**
 * Shared dimensions for the participant list; the row height, avatar size and icon sizes below
 * depend on each other, so change them together.
 */
val PListHeaderHeight = 56.dp
/**
 * A row is 64dp tall and PListPureItem pads it by 12dp on every side, which leaves 64 - 2 × 12 =
 * 40dp, exactly PListAvatarSize, for the avatar and text column.
 */
val PListPureItemHeight = 64.dp
val PListLabelHeight = 28.dp
val PListAvatarSize = 40.dp
val PListAvatarCornerRadius = 12.dp
val PListBadgeIconSize = 16.dp
val PListIconSize = 24.dp
val PListActionMenuWidth = 280.dp
/**
 * Fixed background handed to the dropdown in PListActionMenu; it is not taken from the theme, so
 * it stays the same in light and dark styles.
 */
val PListActionMenuBackground = Color(0xFF101418)

/**
 * Single-line search field whose visual state follows the text: an empty string gives
 * ZmTextFieldState.Empty and anything else gives Filled, so the caller only has to keep text and
 * onValueChange in sync.
 */
@Composable
fun PListSearchBar(
    modifier: Modifier = Modifier,
    text: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit = {}
) {
    // The keyboard controller can be null where no software keyboard is available, so the Done
    // action below calls hide through a safe call and then does nothing.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    ZmTextField(
        modifier = modifier.fillMaxWidth(),
        value = text,
        onValueChange = onValueChange,
        onClear = onClear,
        placeholder = stringResource(R.string.zm_hint_search_im_18680),
        state = if (text.isEmpty()) ZmTextFieldState.Empty else ZmTextFieldState.Filled,
        size = ZmTextFieldSize.Medium,
        leadingIcon = { Icon(R.drawable.icon_plist_search) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { softwareKeyboardController?.hide() }),
        maxLines = 1,
        minLines = 1
    )
}

/**
 * Title bar with a centred title, a close button on the left and invite and "more" buttons on the
 * right, each shown only when its flag is set. The "more" button anchors the action menu, which
 * appears only while displayState is non-null, so the caller opens it by setting displayState and
 * closes it in onMenuDismiss.
 */
@Composable
fun PListHeader(
    modifier: Modifier = Modifier,
    showInviteButton: Boolean = false,
    showMoreButton: Boolean = false,
    showCloseButton: Boolean = false,
    displayState: SingleItemDisplayInfo? = null,
    onCloseClick: () -> Unit = {},
    onInviteClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onMenuDismiss: () -> Unit = {}
) {
    Row(
        modifier = modifier.fillMaxWidth().height(PListHeaderHeight).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This row and the trailing one both take weight 1, so they always get equal widths and
        // the title stays centred even when only one side has buttons.
        Row(modifier = Modifier.weight(1F)) {
            if (showCloseButton) {
                PListHeaderButton(
                    iconRes = R.drawable.icon_plist_close,
                    onClick = onCloseClick,
                    contentDescription = stringResource(R.string.zm_btn_close),
                    tint = LocalZmColors.current.textSecondary
                )
            }
        }
        Text(
            text = stringResource(R.string.zm_plist_label_participants_819649),
            color = ZmAICAppTheme.colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis
        )
        Row(modifier = Modifier.weight(1F), horizontalArrangement = Arrangement.End) {
            if (showInviteButton) {
                PListHeaderButton(
                    iconRes = R.drawable.icon_plist_invite,
                    onClick = onInviteClick,
                    contentDescription = stringResource(R.string.zm_btn_close),
                    tint = LocalZmColors.current.textSecondary
                )
            }
            if (showMoreButton) {
                // The action menu is anchored to the "more" button when there is something to show.
                val menuContent: (@Composable () -> Unit)? = if (displayState == null) {
                    null
                } else {
                    {
                        PListActionMenu(
                            onDismissRequest = onMenuDismiss,
                            groupOne = displayState.singleUserInfoList,
                            groupTwo = displayState.videoInfoList,
                            groupThree = displayState.mainInfoList,
                            groupFour = displayState.multiListInfoList
                        )
                    }
                }
                // The menu is passed as content and drawn inside the button's Box, so the dropdown
                // is positioned relative to the button.
                PListHeaderButton(
                    iconRes = R.drawable.icon_plist_more,
                    onClick = onMoreClick,
                    contentDescription = stringResource(R.string.zm_btn_close),
                    tint = LocalZmColors.current.textSecondary,
                    content = menuContent
                )
            }
        }
    }
}

/**
 * Icon button used in the header; any content given is composed in the same Box as the button,
 * which lets a dropdown placed there anchor to it.
 */
@Composable
private fun PListHeaderButton(
    iconRes: Int = 0,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    contentDescription: String? = null,
    tint: Color = Color.Unspecified,
    content: (@Composable () -> Unit)? = null
) {
    // The Box exists only to give the button and the optional content one common parent.
    Box {
        // The button has a 40dp touch area around a 20dp icon, and a disabled button draws its
        // icon at 38% opacity on top of its disabled state.
        IconButton(onClick = onClick, modifier = Modifier.size(40.dp), enabled = enabled) {
            Icon(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = contentDescription ?: "",
                modifier = Modifier.size(20.dp).alpha(if (enabled) 1f else 0.38f),
                tint = tint
            )
        }
        // Content is composed after the button, so while it is present it is drawn above it.
        content?.invoke()
    }
}

/**
 * Chevron that points right when collapsed and down when expanded; it reacts to taps only when
 * onClick is given.
 */
@Composable
private fun PListCollapseIcon(
    isCollapsed: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    var clickModifier: Modifier = Modifier
    // With no handler the icon adds no clickable, so taps go through to whatever clickable parent
    // wraps it, which is how PListLabel uses it.
    if (onClick != null) {
        clickModifier = clickModifier.clickable { onClick() }
    }
    Icon(
        imageVector = ImageVector.vectorResource(
            if (isCollapsed) R.drawable.icon_plist_label_chevron_right else R.drawable.icon_plist_label_chevron_down
        ),
        contentDescription = "",
        modifier = Modifier.size(12.dp).then(clickModifier),
        tint = ZmAICAppTheme.colors.textSecondary
    )
}

/**
 * Fixed 28dp section label on the secondary fill colour; when expandable, it shows a chevron and
 * the whole row toggles through onClick.
 */
@Composable
private fun PListLabel(
    title: String,
    isExpandable: Boolean = true,
    isCollapsed: Boolean = false,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(PListLabelHeight)
            .background(LocalZmColors.current.fillSecondary)
            .padding(horizontal = 12.dp)
    ) {
        // weight(1F) makes the row fill the label's full 28dp height, so the clickable area covers
        // the label rather than only its text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
                .then(if (isExpandable) Modifier.clickable(onClick = onClick) else Modifier),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isExpandable) {
                // No onClick is passed here because the enclosing row already handles the tap for
                // the whole label.
                PListCollapseIcon(isCollapsed = isCollapsed)
                Spacer(Modifier.width(8.dp))
            }
            Text(
                text = title,
                color = ZmAICAppTheme.colors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * One participant row: it merges the row for accessibility, reports taps through onClick, and
 * draws the action menu over the row while displayState is non-null.
 */
@Composable
private fun PListItem(
    item: PureListItem,
    displayState: SingleItemDisplayInfo? = null,
    onClick: () -> Unit = {},
    onMenuDismiss: () -> Unit = {},
    showChevron: Boolean = false,
    isCollapsed: Boolean = false,
    onChevronClick: () -> Unit = {}
) {
    // Merging descendants and giving item.name as the description makes accessibility services
    // treat the row as one element named after the participant instead of reading each child.
    Box(
        modifier = Modifier
            .semantics(mergeDescendants = true) { contentDescription = item.name }
            .clickable(onClick = onClick)
    ) {
        PListPureItem(
            name = item.name,
            nameTag = item.nameTag,
            subtitle = item.subtitle,
            actionText = item.actionText,
            avatar = item.avatar,
            statusImage = item.statusImage,
            endImage = item.endImage,
            subtitleIconRes = item.subtitleIconRes,
            audioIconRes = item.audioIconRes,
            videoIconRes = item.videoIconRes,
            isActionEnabled = item.isActionEnabled,
            badges = item.badges,
            onActionClick = item.onActionClick,
            showChevron = showChevron,
            isCollapsed = isCollapsed,
            onChevronClick = onChevronClick
        )
        // The menu lives in the same Box as the row, so it is anchored to that row and leaves the
        // composition once the caller clears displayState.
        if (displayState != null) {
            PListActionMenu(
                onDismissRequest = onMenuDismiss,
                groupOne = displayState.singleUserInfoList,
                groupTwo = displayState.videoInfoList,
                groupThree = displayState.mainInfoList,
                groupFour = displayState.multiListInfoList
            )
        }
    }
}

/**
 * Draws a row's content from plain values: an avatar, a name line with an optional tag and
 * chevron, an optional subtitle line, and trailing status, action and media icons. Every optional
 * part is left out entirely when its value is null.
 */
@Composable
private fun PListPureItem(
    name: String,
    nameTag: String? = null,
    subtitle: String? = null,
    actionText: String? = null,
    avatar: AvatarModel? = null,
    statusImage: AvatarModel? = null,
    endImage: AvatarModel? = null,
    subtitleIconRes: Int? = null,
    audioIconRes: Int? = null,
    videoIconRes: Int? = null,
    isActionEnabled: Boolean = false,
    badges: List<AvatarModel> = emptyList(),
    onActionClick: () -> Unit = {},
    showChevron: Boolean = false,
    isCollapsed: Boolean = false,
    onChevronClick: () -> Unit = {}
) {
    // The 12dp padding on all sides leaves 40dp of height inside the 64dp row, which matches the
    // avatar and the text column.
    Row(
        modifier = Modifier.fillMaxWidth().height(PListPureItemHeight).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ZmAvatar(
            Modifier.size(PListAvatarSize).clip(RoundedCornerShape(PListAvatarCornerRadius)),
            20.sp,
            avatar,
            name
        )
        // The text column takes the space left between the avatar and the trailing icons. It is
        // exactly avatar height, and SpaceEvenly centres the name line alone or spreads it and the
        // subtitle line across the 40dp.
        Column(
            modifier = Modifier.height(PListAvatarSize).padding(horizontal = 12.dp).weight(1F),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight with fill = false lets a long name shrink and end in an ellipsis to make
                // room for the tag and chevron, but stops a short name from taking extra space, so
                // the tag sits right after it.
                Text(
                    text = name,
                    modifier = Modifier.weight(1F, fill = false),
                    color = ZmAICAppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (nameTag != null) {
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = nameTag,
                        color = ZmAICAppTheme.colors.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Start,
                        lineHeight = 15.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                if (showChevron) {
                    Spacer(Modifier.width(12.dp))
                    // The chevron has its own clickable, so a tap on it toggles the sub rows
                    // through onChevronClick instead of reaching the row's onClick in PListItem.
                    PListCollapseIcon(isCollapsed = isCollapsed, onClick = onChevronClick)
                }
            }
            // The second line is composed only when it has something to show; without it the name
            // line is the only child and ends up vertically centred.
            if (subtitleIconRes != null || subtitle != null || badges.isNotEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (subtitleIconRes != null) {
                        Image(
                            painterResource(subtitleIconRes),
                            "",
                            Modifier.size(10.dp),
                            contentScale = ContentScale.FillBounds
                        )
                        Spacer(Modifier.width(4.dp))
                    }
                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            color = ZmAICAppTheme.colors.textSecondary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Start,
                            lineHeight = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The gap after the subtitle is added only when badges follow it, so a
                        // subtitle alone has no trailing space.
                        if (badges.isNotEmpty()) {
                            Spacer(Modifier.width(4.dp))
                        }
                    }
                    // Each badge is 16dp with 4dp of padding on both sides, so every badge takes
                    // 24dp of width; for example, three badges need 72dp.
                    badges.forEach {
                        ZmImage(
                            it,
                            null,
                            Modifier.padding(horizontal = 4.dp).size(PListBadgeIconSize),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
        // The trailing icons appear in a fixed order: status image, action button, end image,
        // audio and video. Each is followed by an 8dp gap except the action button and the video
        // icon.
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (statusImage != null) {
                ZmImage(statusImage, null, Modifier.size(PListIconSize), contentScale = ContentScale.Crop)
                Spacer(Modifier.width(8.dp))
            }
            if (actionText != null) {
                ZmButton(
                    enabled = isActionEnabled,
                    style = ZmButtonStyle.Secondary,
                    size = ZmButtonSize.Small,
                    text = actionText,
                    onClick = onActionClick
                )
            }
            if (endImage != null) {
                ZmImage(endImage, null, Modifier.size(PListIconSize), contentScale = ContentScale.Crop)
                Spacer(Modifier.width(8.dp))
            }
            if (audioIconRes != null) {
                Image(
                    painterResource(audioIconRes),
                    "",
                    Modifier.size(PListIconSize),
                    contentScale = ContentScale.FillBounds
                )
                Spacer(Modifier.width(8.dp))
            }
            if (videoIconRes != null) {
                Image(
                    painterResource(videoIconRes),
                    "",
                    Modifier.size(PListIconSize),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}

/**
 * Lazy list of sections, each with an optional sticky label and, unless collapsed, its rows.
 * Header and row lists are read from state, so changing them recomposes the panel. The three
 * callbacks are passed down to every row and receive that row's search key.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PListPanel(
    modifier: Modifier = Modifier,
    groups: List<ZmPListSectionState>,
    loadData: (String) -> Unit,
    onClick: (String) -> Unit = {},
    onMenuDismiss: (String) -> Unit = {}
) {
    // Remembering the list state keeps the scroll position across recompositions of the panel.
    LazyColumn(modifier = modifier, state = rememberLazyListState()) {
        groups.forEach { group ->
            val header = group.header.value
            // A section whose header name is empty gets no sticky label, but its rows are still
            // listed unless it is collapsed.
            if (header.name.isNotEmpty()) {
                stickyHeader(key = group.key, contentType = "label") {
                    // The count is appended only when showCount is true and the list is non-empty.
                    // For example, "Host" with 3 rows becomes "Host (3)", and with 0 rows it stays
                    // "Host". Only top-level rows are counted, not nested sub rows.
                    val title = buildString {
                        append(header.name)
                        val count = group.data.value.size
                        if (group.showCount && count > 0) {
                            append(" (")
                            append(count)
                            append(")")
                        }
                    }
                    // The handler receives the collapsed state at the time of the tap, not the new
                    // state. The preview handlers invert it, so false becomes a collapse to true.
                    PListLabel(
                        title = title,
                        isExpandable = header.isExpandable,
                        isCollapsed = header.isCollapsed,
                        onClick = { group.onClick(header.isCollapsed) }
                    )
                }
            }
            // A collapsed section emits no items at all, so its rows leave the composition and
            // their load effects stop.
            if (!header.isCollapsed) {
                val groupItems = group.data.value
                // Lazy list keys must be unique across the whole list, including the section keys
                // used for the sticky headers, or the lazy layout will throw. The shared content
                // types let label slots and item slots be reused only with their own kind.
                items(
                    groupItems.size,
                    key = { groupItems[it].value.key },
                    contentType = { "item" }
                ) { index ->
                    PListItemWrapper(groupItems[index], loadData, onClick, onMenuDismiss)
                }
            }
        }
    }
}

/**
 * Draws one row and, when it is expanded, draws its sub rows below a vertical guide line by
 * calling itself on each sub item, so the tree can have any depth. It also asks the caller for the
 * row's data while the row is not yet ready.
 */
@Composable
private fun PListItemWrapper(
    state: MutableState<ZmPListItemState>,
    loadData: (String) -> Unit,
    onClick: (String) -> Unit = {},
    onMenuDismiss: (String) -> Unit = {}
) {
    // Reading state.value here subscribes this wrapper to the row's state, so any write to it from
    // a callback, a loader or the chevron recomposes only this row.
    val data = state.value
    Column {
        // The chevron toggles collapse locally by writing a copy back into the shared
        // MutableState. Anyone else holding the same state object, such as the preview's map, sees
        // the new value.
        PListItem(
            item = data.item,
            displayState = data.actions,
            onClick = { onClick(data.searchKey) },
            onMenuDismiss = { onMenuDismiss(data.searchKey) },
            showChevron = data.subItems.isNotEmpty(),
            isCollapsed = data.isCollapsed,
            onChevronClick = { state.value = data.copy(isCollapsed = !data.isCollapsed) }
        )
        // Sub rows are drawn only when some exist and the row is expanded; an empty subItems list
        // also hides the chevron above.
        if (data.subItems.isNotEmpty() && !data.isCollapsed) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .padding(start = 12.dp)
            ) {
                // The row starts 12dp in and the divider is padded by 20dp, half the avatar size,
                // so the line starts 32dp from the edge. That is the horizontal centre of the
                // parent's avatar, which also begins 12dp in and is 40dp wide.
                ZmVerticalDivider(Modifier.padding(horizontal = PListAvatarSize / 2))
                Column {
                    // Each sub item is wrapped in full, with its own chevron, menu and data
                    // request, so nested rows behave like top-level ones.
                    data.subItems.forEach { subItem ->
                        PListItemWrapper(subItem, loadData, onClick, onMenuDismiss)
                    }
                }
            }
        }
    }
    // Request the item's data once while it is not loaded yet.
    LaunchedEffect(data.isDataReady) {
        // The effect restarts whenever isDataReady changes, so loadData runs when the row first
        // appears unready and again only if the flag later goes back to false. Setting it to true
        // restarts the effect without a new call.
        if (!data.isDataReady) {
            loadData(data.searchKey)
        }
    }
}

/**
 * Dropdown of up to four groups of menu items, each item showing a string resource and an optional
 * 16dp icon taken from info. Empty groups are skipped, and a divider separates each shown group
 * from the ones before it.
 */
@Composable
fun PListActionMenu(
    onDismissRequest: () -> Unit,
    groupOne: List<MenuItemInfo> = emptyList(),
    groupTwo: List<MenuItemInfo> = emptyList(),
    groupThree: List<MenuItemInfo> = emptyList(),
    groupFour: List<MenuItemInfo> = emptyList()
) {
    // The menu is fixed at 280dp wide and uses the fixed dark background instead of a theme
    // colour.
    ZmDropdownMenu(Modifier.width(PListActionMenuWidth), true, onDismissRequest, PListActionMenuBackground) {
        // A divider separates each non-empty group from the groups shown before it.
        var addDivider = false
        // For example, with groups one and three empty and groups two and four non-empty, group
        // two is drawn without a divider and exactly one divider goes between groups two and four.
        if (groupOne.isNotEmpty()) {
            groupOne.forEach { menuItem ->
                val iconRes = menuItem.info
                // Items whose info is null get no leading icon; otherwise info is used as a
                // drawable resource id. The same pattern is repeated for each group below.
                ZmMenuItem(
                    text = stringResource(menuItem.id),
                    onClick = menuItem.onClick,
                    leadingIcon = if (iconRes == null) null else {
                        { Icon(iconRes) }
                    }
                )
            }
            addDivider = true
        }
        if (groupTwo.isNotEmpty()) {
            if (addDivider) {
                ZmHorizontalDivider(Modifier.fillMaxWidth())
            }
            groupTwo.forEach { menuItem ->
                val iconRes = menuItem.info
                ZmMenuItem(
                    text = stringResource(menuItem.id),
                    onClick = menuItem.onClick,
                    leadingIcon = if (iconRes == null) null else {
                        { Icon(iconRes) }
                    }
                )
            }
            addDivider = true
        }
        if (groupThree.isNotEmpty()) {
            if (addDivider) {
                ZmHorizontalDivider(Modifier.fillMaxWidth())
            }
            groupThree.forEach { menuItem ->
                val iconRes = menuItem.info
                ZmMenuItem(
                    text = stringResource(menuItem.id),
                    onClick = menuItem.onClick,
                    leadingIcon = if (iconRes == null) null else {
                        { Icon(iconRes) }
                    }
                )
            }
            addDivider = true
        }
        if (groupFour.isNotEmpty()) {
            if (addDivider) {
                ZmHorizontalDivider(Modifier.fillMaxWidth())
            }
            groupFour.forEach { menuItem ->
                val iconRes = menuItem.info
                ZmMenuItem(
                    text = stringResource(menuItem.id),
                    onClick = menuItem.onClick,
                    leadingIcon = if (iconRes == null) null else {
                        { Icon(iconRes) }
                    }
                )
            }
        }
    }
}

/**
 * Private overload that draws a 16dp vector icon with no description and, by default, the
 * surrounding content colour. Calls in this file with a single resource id resolve to it rather
 * than the library Icon.
 */
@Composable
private fun Icon(id: Int, tint: Color = LocalContentColor.current) {
    Icon(
        imageVector = ImageVector.vectorResource(id),
        contentDescription = "",
        modifier = Modifier.size(16.dp),
        tint = tint
    )
}

/**
 * Shows the search bar empty in the dark theme, so it renders in its Empty state.
 */
@Preview(locale = "en", name = "PreviewPListSearchBar", showBackground = true, showSystemUi = false)
@Composable
fun PreviewPListSearchBar() {
    ZmThemeLocal(ZmThemeStyle.Dark) {
        PListSearchBar(text = "", onValueChange = {})
    }
}

/**
 * All header buttons are off here, so only the centred title is shown and no menu can open.
 */
@Preview(locale = "en", name = "PreviewPListHeader", showBackground = true, showSystemUi = false)
@Composable
fun PreviewPListHeader() {
    ZmThemeLocal(ZmThemeStyle.Dark) {
        PListHeader(
            showInviteButton = false,
            showMoreButton = false,
            displayState = null,
            onCloseClick = {}
        )
    }
}

/**
 * A row with a disabled action button, one badge, a muted-microphone icon and a chevron pointing
 * down.
 */
@Preview(locale = "en", name = "PreviewPListPureItem", showBackground = true, showSystemUi = false)
@Composable
fun PreviewPListPureItem() {
    ZmThemeLocal(ZmThemeStyle.Dark) {
        PListPureItem(
            name = "Allow All",
            actionText = "Invite",
            isActionEnabled = false,
            badges = listOf(AvatarModel(imgRes = R.drawable.icon_plist_item_status_cc)),
            audioIconRes = R.drawable.icon_plist_item_mic_off,
            showChevron = true
        )
    }
}

/**
 * A row with a subtitle, an enabled action button and an expanded chevron, but no avatar image or
 * media icons.
 */
@Preview(locale = "en", name = "PreviewPListPureItem2", showBackground = true, showSystemUi = false)
@Composable
fun PreviewPListPureItem2() {
    ZmThemeLocal(ZmThemeStyle.Dark) {
        PListPureItem(
            name = "WR Cohosts",
            subtitle = "Badge Badge",
            actionText = "Action",
            isActionEnabled = true,
            showChevron = true,
            isCollapsed = false
        )
    }
}

/**
 * Builds three sample sections, Host, Cohost and Participants, and connects the panel's callbacks
 * to helpers that update row states by search key.
 */
@Preview(locale = "en", name = "PreviewPListPanel", showBackground = true, showSystemUi = false)
@Composable
fun PreviewPListPanel() {
    val hostLabel = stringResource(R.string.zm_plist_label_host_819649)
    val cohostLabel = stringResource(R.string.zm_plist_label_cohost_819649)
    val participantsLabel = stringResource(R.string.zm_plist_label_participants_819649)
    val items = LinkedHashMap<String, MutableState<ZmPListItemState>>()

    // remember keeps the sections and their state objects across recompositions, so collapse
    // toggles and loaded data persist.
    val mockGroups = remember {
        val groups = mutableStateListOf<ZmPListSectionState>()

        val hostHeader = mutableStateOf(ZmPListSectionHeader(hostLabel, true))
        val hostItems = ArrayList<MutableState<ZmPListItemState>>()
        val hostId = UUID.randomUUID().toString()
        val hostState = mutableStateOf(
            ZmPListItemState(
                searchKey = hostId,
                item = PureListItem(
                    name = "Anonymous",
                    avatar = AvatarModel(),
                    audioIconRes = R.drawable.icon_plist_item_mic_off,
                    badges = listOf(AvatarModel(imgRes = R.drawable.icon_plist_item_status_cc))
                )
            )
        )
        items[hostId] = hostState
        hostItems.add(hostState)
        // The section's handler flips the collapsed flag it is given and writes it into the header
        // state, which the panel reads to hide or show the rows.
        groups.add(
            ZmPListSectionState(
                key = "host",
                showCount = true,
                header = hostHeader,
                data = mutableStateOf(hostItems),
                onClick = { hostHeader.value = hostHeader.value.copy(isCollapsed = !it) }
            )
        )

        val cohostHeader = mutableStateOf(ZmPListSectionHeader(cohostLabel, true))
        val cohostItems = ArrayList<MutableState<ZmPListItemState>>()
        val cohostId = UUID.randomUUID().toString()
        val cohostState = mutableStateOf(
            ZmPListItemState(
                searchKey = cohostId,
                item = PureListItem(
                    name = "Anonymous",
                    avatar = AvatarModel(),
                    audioIconRes = R.drawable.icon_plist_item_mic_off,
                    badges = listOf(AvatarModel(imgRes = R.drawable.icon_plist_item_status_cc))
                )
            )
        )
        items[cohostId] = cohostState
        cohostItems.add(cohostState)
        groups.add(
            ZmPListSectionState(
                key = "cohost",
                showCount = true,
                header = cohostHeader,
                data = mutableStateOf(cohostItems),
                onClick = { cohostHeader.value = cohostHeader.value.copy(isCollapsed = !it) }
            )
        )

        val participantsHeader = mutableStateOf(ZmPListSectionHeader(participantsLabel, true))
        val participantItems = ArrayList<MutableState<ZmPListItemState>>()
        // Twenty top-level participants are created, so the label reads "(20)" even though one of
        // them also has three nested rows.
        for (index in 0 until 20) {
            val id = UUID.randomUUID().toString()
            // Index 3 becomes a tree: a root with two children, the first of which has its own
            // child. All four are built with only a search key and sub items.
            if (index == 3) {
                // One participant with nested sub items to show the collapsible tree.
                val firstChildId = UUID.randomUUID().toString()
                val secondChildId = UUID.randomUUID().toString()
                val nestedChildId = UUID.randomUUID().toString()

                val nestedChildState = mutableStateOf(ZmPListItemState(searchKey = nestedChildId))
                items[nestedChildId] = nestedChildState

                val firstChildState = mutableStateOf(
                    ZmPListItemState(searchKey = firstChildId, subItems = listOf(nestedChildState))
                )
                items[firstChildId] = firstChildState

                val secondChildState = mutableStateOf(ZmPListItemState(searchKey = secondChildId))
                items[secondChildId] = secondChildState

                val rootState = mutableStateOf(
                    ZmPListItemState(searchKey = id, subItems = listOf(firstChildState, secondChildState))
                )
                items[id] = rootState
                // Only the root is added to the section's list; the children are reached through
                // subItems, but each is also put in the map so callbacks for nested rows find
                // their state.
                participantItems.add(rootState)
            } else {
                val state = mutableStateOf(
                    ZmPListItemState(
                        searchKey = id,
                        item = PureListItem(
                            name = "Anonymous",
                            avatar = AvatarModel(),
                            audioIconRes = R.drawable.icon_plist_item_mic_off,
                            badges = listOf(AvatarModel(imgRes = R.drawable.icon_plist_item_status_cc))
                        )
                    )
                )
                items[id] = state
                participantItems.add(state)
            }
        }
        groups.add(
            ZmPListSectionState(
                key = "participants",
                showCount = true,
                header = participantsHeader,
                data = mutableStateOf(participantItems),
                onClick = { participantsHeader.value = participantsHeader.value.copy(isCollapsed = !it) }
            )
        )
        groups
    }

    // The panel is placed on a dark background inside the dark theme.
    ZmThemeLocal(ZmThemeStyle.Dark) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color(0xFF1C1C1E))
        ) {
            // Each callback looks up the row by the key passed in: load fills in data, a click
            // attaches menu actions, and dismissal removes them.
            PListPanel(
                modifier = Modifier.fillMaxSize(),
                groups = mockGroups,
                loadData = { loadItemData(items = items, searchKey = it) },
                onClick = { showActionMenu(items = items, searchKey = it) },
                onMenuDismiss = { clearItemState(items = items, searchKey = it) }
            )
        }
    }
}

/**
 * Fills in display data for the row with this key and marks it ready; a key not in the map is
 * ignored.
 */
private fun loadItemData(
    items: Map<String, MutableState<ZmPListItemState>>, searchKey: String
) {
    items[searchKey]?.let { item ->
        val current = item.value
        // Setting isDataReady to true restarts the row's load effect, which then skips loadData
        // because the row is now ready.
        item.value = current.copy(
            isDataReady = true,
            item = PureListItem(
                name = "Jordan Lee " + searchKey.substring(0, 3),
                avatar = AvatarModel(),
                audioIconRes = R.drawable.icon_plist_item_mic_off,
                videoIconRes = R.drawable.icon_plist_item_video_on,
                badges = emptyList()
            )
        )
    }
}

/**
 * Attaches four groups of sample actions to the row with this key; a non-null actions value makes
 * that row draw its dropdown.
 */
private fun showActionMenu(
    items: Map<String, MutableState<ZmPListItemState>>, searchKey: String
) {
    // The four lists are passed in order to SingleItemDisplayInfo, and PListItem hands its lists
    // to the menu's four groups, so each list becomes one divided section.
    items[searchKey]?.let { item ->
        item.value = item.value.copy(
            actions = SingleItemDisplayInfo(
                listOf(
                    MenuItemInfo(
                        id = R.string.zm_mi_chat
                    ), MenuItemInfo(
                        id = R.string.zm_btn_stop_video
                    )
                ), listOf(
                    MenuItemInfo(
                        id = R.string.zm_video_action_item_pin_user_video_347908,
                        info = R.drawable.icon_ve_blur_for_videobox
                    )
                ), listOf(
                    MenuItemInfo(
                        R.string.zm_mi_make_host
                    ), MenuItemInfo(
                        R.string.zm_mi_assign_cohost
                    ), MenuItemInfo(
                        id = R.string.zm_btn_rename
                    )
                ), listOf(
                    MenuItemInfo(
                        R.string.zm_mi_put_on_waiting
                    ), MenuItemInfo(
                        R.string.zm_btn_remove
                    )
                )
            )
        )
    }
}

/**
 * Clears the row's actions so its dropdown leaves the composition; a key not in the map is
 * ignored.
 */
private fun clearItemState(
    items: Map<String, MutableState<ZmPListItemState>>, searchKey: String
) {
    items[searchKey]?.let { item ->
        item.value = item.value.copy(actions = null)
    }
}

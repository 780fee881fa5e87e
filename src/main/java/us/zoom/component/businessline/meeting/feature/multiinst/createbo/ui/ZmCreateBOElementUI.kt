/*
 * Draws the Compose rows of a screen for creating and managing rooms: option switches that can
 * reveal a child switch or a numeric field, a panel of two or three radio choices, room headers
 * that expand into a paged user list, per-user rows, move-to-room choices and a bottom sheet of
 * more options. The composables read their state from item objects passed in (ElementState,
 * BoSectionItem, CreateBoItem, BoUserItem, BoOptionItem, BoInputState), and they keep no state of
 * their own beyond remembered lambdas, avatar models, focus requesters and the last seen edit
 * flag. User input goes back only through callbacks on those items, routed through small private
 * helpers that mostly invoke a single callback. Much of the code shapes accessibility: rows clear
 * their children's semantics and expose one combined description, and traversal indexes fix the
 * reading order of user rows and of the sheet's entries.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.AvatarColors
import us.zoom.proguard.AvatarImage
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.CreateBoItem
import us.zoom.proguard.ElementState
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import kotlinx.coroutines.delay
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils.ZmPreCreateRadioEnum
import us.zoom.proguard.AvatarUtils
import us.zoom.proguard.BoActionItem
import us.zoom.proguard.BoCheckItem
import us.zoom.proguard.BoClickItem
import us.zoom.proguard.BoHeaderItem
import us.zoom.proguard.BoInputState
import us.zoom.proguard.BoOptionItem
import us.zoom.proguard.BoSectionItem
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.ButtonVariant
import us.zoom.proguard.ClickableItem
import us.zoom.proguard.FieldSize
import us.zoom.proguard.FieldStatus
import us.zoom.proguard.FieldTokens
import us.zoom.proguard.FieldVariant
import us.zoom.proguard.MoreOptionSheetState
import us.zoom.proguard.PreCreateRadioItem
import us.zoom.proguard.RadioButton
import us.zoom.proguard.RadioOptionsState
import us.zoom.proguard.RoomSearchField
import us.zoom.proguard.ShapeTokens
import us.zoom.proguard.ToggleCheckbox
import us.zoom.proguard.ToggleStyle
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmRadioButton
import us.zoom.proguard.ZmSearchField
import us.zoom.proguard.ZmSearchState
import us.zoom.proguard.ZmTextFieldDefaults
import us.zoom.videomeetings.R.string

/**
 * Draws one user of a room's list: an avatar or initials tile, a one-line label and, when
 * canMoveToRoom is set, a move button that calls the user's reAssignAction. groupIndex is the
 * user's position in the list and sets the accessibility traversal order. The row gets
 * groupIndex*2+1 and its move button gets groupIndex*2+2. For groupIndex 3 a screen reader visits
 * the row at 7 and its button at 8, then the next user's row at 9.
 */
@Composable
fun RoomUserRow(
    userItem: BoUserItem,
    groupIndex: Int,
) {
    // Name followed by a state suffix: waiting room, participant, or not joined yet
    val userinfolabel = if (userItem.isInWaitingRoom) {
        // The suffix is chosen in order. The waiting-room check comes first, so a user who is both
        // in the waiting room and a participant only gets the waiting-room suffix.
        userItem.name + stringResource(R.string.zm_bo_in_wr_label_974012)
    } else if (userItem.isParticipant) {
        if (!userItem.isNotJoined) {
            userItem.name + stringResource(R.string.zm_bo_partipant_label_528638)
        } else {
            userItem.name + stringResource(R.string.zm_bo_partipant_not_joined_label_528638)
        }
    } else {
        // A non-participant who has joined is shown by name alone; only non-participants who have
        // not joined get a suffix.
        if (!userItem.isNotJoined) {
            userItem.name
        } else {
            userItem.name + stringResource(R.string.zm_bo_attendee_not_joined_label_528638)
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row takes all the width left of the move button. It is focusable and clickable
        // with an empty action so that accessibility focus can land on it. Its
        // clearAndSetSemantics makes a screen reader announce only userinfolabel, instead of
        // reading the avatar and the name text separately.
        Row(
            modifier = Modifier
                .weight(1f)
                .focusable()
                .clickable { doNothing() }
                .clearAndSetSemantics {
                    setDescriptionAndTraversalIndex(
                        userinfolabel,
                        groupIndex * 2 + 1,
                        this
                    )
                }
                .padding(end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display user avatar or icon
            if (StringUtils.isEmpty(userItem.avatarUrl)) {
                // With no avatar URL, a 32dp rounded tile shows the name's initials in white, on a
                // background color that AvatarColors computes from the name.
                val initials = AvatarColors.initials(userItem.name)
                val backgroundColor = AvatarColors.backgroundColor(userItem.name)
                Box(
                    modifier = Modifier.clearAndSetSemantics {
                        applyButtonRole(this)
                    }.size(32.dp)
                        .background(
                            color = backgroundColor,
                            shape = RoundedCornerShape(12.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = initials,
                        modifier = Modifier.clearAndSetSemantics {
                            clearSemanticsNone(this)
                        },
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                val avaterModel: AvatarModel? =
                    remember(userItem.avatarUrl) { AvatarModel(userItem.avatarUrl) }
                AvatarImage.Content(
                    model = avaterModel,
                    contentDescription = null,
                    modifier = Modifier
                        .clearAndSetSemantics {
                            clearSemanticsEmpty(this)
                        }
                        .size(32.dp, 32.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            }

            // Display user name
            Text(
                text = userinfolabel,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                color = ZmThemeLocal.localColors().current.primaryTextColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                maxLines = 1,
            )
        }
        // Only show move to button if the user can move to room
        if (userItem.canMoveToRoom) {
            // The move button is a separate focus stop beside the row. It carries the move-to
            // text, the button role and traversal index groupIndex*2+2. Tapping it calls the
            // user's reAssignAction rather than the onClick that the list copies onto the item.
            val moveToDescription = stringResource(R.string.zm_txt_create_bo_move_to_528638)
            val vectorImage = ImageVector.vectorResource(R.drawable.ic_move_to_room)
            Icon(
                imageVector = vectorImage,
                contentDescription = moveToDescription,
                modifier = Modifier
                    .focusable()
                    .semantics(mergeDescendants = false) {
                        buttonSemantics(
                            moveToDescription,
                            groupIndex * 2 + 2
                        )
                    }
                    .clickable {
                        invokeReAssignAction(userItem = userItem)
                    }
                    .border(
                        border = BorderStroke(
                            1.dp,
                            colorResource(id = R.color.zm_v1_gray_2700)
                        ), shape = RoundedCornerShape(6.dp)
                    )
                    .size(32.dp)
                    .padding(6.dp),
                tint = Color.White
            )
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

private fun clearRoomLabelSearch(roomLabel: CreateBoItem) {
    roomLabel.onSearch("")
}

private fun invokeSecondaryAction(
    v: ElementState.Merge,
    hasContentFocus: Boolean,
) {
    v.secondaryAction()
}

private fun invokePrimaryAction(
    v: ElementState.Merge,
    hasContentFocus: Boolean,
) {
    v.primaryAction()
}

private fun applyElementDescription(
    v: ElementState.Merge,
    receiver: SemanticsPropertyReceiver,
) {
    receiver.contentDescription = v.description
}

private fun applyContentDescription(
    label: String,
    receiver: SemanticsPropertyReceiver,
) {
    receiver.contentDescription = label
}

/**
 * Draws a titled group of radio choices for a section item. The first and second choices are
 * always shown; the third appears only when hasThirdOption is true and thirdOptionText is
 * non-null. Each choice is selected when selectedRadio equals its own ZmPreCreateRadioEnum
 * constant, and a click reports that constant through onRadioSelected. The panel never changes the
 * selection itself; it redraws when the caller supplies a new selectedRadio.
 */
@Composable
fun PreCreateRadioPanel(
    preCreateBOoptionItem: BoSectionItem
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = preCreateBOoptionItem.title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp,
            color = ZmThemeLocal.localColors().current.titleText
        )

        Spacer(modifier = Modifier.height(16.dp))

        TextRadio(
            BoHeaderItem(
                selected = preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.FIRST,
                contentDescription = buildString {
                    // The spoken text joins four parts with commas: the selected or unselected
                    // state, the option text, the radio-button label and a position-of-total
                    // string. That string is formatted with position 1 and a total of 3 when
                    // hasThirdOption is set, or 2 otherwise. For example, with no third option the
                    // format arguments are (1, 2).
                    append(
                        if (preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.FIRST) stringResource(R.string.zm_accessibility_icon_item_selected_19247) else stringResource(R.string.zm_accessibility_icon_item_unselected_151495)
                    ).append(",").append(preCreateBOoptionItem.firstOptionText).append(",").append(
                        stringResource(R.string.zm_msg_radio_button_292937)
                    ).append(",")
                        .append(
                            stringResource(
                                R.string.zm_pbx_voicemail_accessibility_of_330349,
                                1,
                                if (preCreateBOoptionItem.hasThirdOption) 3 else 2
                            )
                        )
                },
                radioText = preCreateBOoptionItem.firstOptionText,
                onRadioClick = { preCreateBOoptionItem.onRadioSelected.invoke(ZmPreCreateRadioEnum.FIRST) }
            )
        )

        TextRadio(
            BoHeaderItem(
                selected = preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.SECOND,
                contentDescription = buildString {
                    // Same structure as the first choice, at position 2. When a third option
                    // exists the format arguments are (2, 3).
                    append(if (preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.SECOND) stringResource(R.string.zm_accessibility_icon_item_selected_19247) else stringResource(R.string.zm_accessibility_icon_item_unselected_151495))
                        .append(",").append(preCreateBOoptionItem.secondOptionText).append(",").append(stringResource(R.string.zm_msg_radio_button_292937))
                        .append(",")
                        .append(
                            stringResource(
                                R.string.zm_pbx_voicemail_accessibility_of_330349,
                                2,
                                if (preCreateBOoptionItem.hasThirdOption) 3 else 2
                            )
                        )
                },
                radioText = preCreateBOoptionItem.secondOptionText,
                onRadioClick = { preCreateBOoptionItem.onRadioSelected.invoke(ZmPreCreateRadioEnum.SECOND) }
            )
        )

        if (preCreateBOoptionItem.hasThirdOption && preCreateBOoptionItem.thirdOptionText != null) {
            // The third choice needs both hasThirdOption and a non-null thirdOptionText, and its
            // position string is always formatted as (3, 3). The empty-string fallback for
            // radioText only satisfies the nullable type.
            TextRadio(
                BoHeaderItem(
                    selected = preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.THIRD,
                    contentDescription = buildString {
                        append(
                            if (preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.THIRD) stringResource(R.string.zm_accessibility_icon_item_selected_19247) else stringResource(R.string.zm_accessibility_icon_item_unselected_151495)
                        ).append(",").append(preCreateBOoptionItem.thirdOptionText).append(",").append(
                            stringResource(R.string.zm_msg_radio_button_292937)
                        )
                            .append(",")
                            .append(stringResource(R.string.zm_pbx_voicemail_accessibility_of_330349, 3, 3))
                    },
                    radioText = preCreateBOoptionItem.thirdOptionText ?: "",
                    onRadioClick = { preCreateBOoptionItem.onRadioSelected.invoke(ZmPreCreateRadioEnum.THIRD) })
            )
        }
    }
}

/**
 * Draws one switch row for an option element: a title filling the width and a checkbox indicator
 * that mirrors isChecked(). The whole row is the toggle target, with the Switch role, and it is
 * disabled when isEnabled() is false. A change calls onToggle without the new value, so the
 * indicator only flips once the element reports a new isChecked().
 */
@Composable
fun BoSwitch(
    zmBoOptionsItem: ElementState,
) {
    val isEnabled = zmBoOptionsItem.isEnabled()
    val isChecked = zmBoOptionsItem.isChecked()

    val toggleModifier = Modifier.toggleable(
        value = isChecked,
        enabled = isEnabled,
        role = Role.Switch,
        onValueChange = { zmBoOptionsItem.onToggle.invoke() }
    )

    // The modifiers are chained in order. toggleable comes first, then a merging semantics node,
    // then clearAndSetSemantics, which drops the semantics of the title and indicator below it and
    // sets contentDescription. A screen reader therefore hears the element's description instead
    // of the title text.
    val semanticsModifier = toggleModifier.semantics(mergeDescendants = true) {}

    val clearAndSetSemanticsModifier = semanticsModifier.clearAndSetSemantics {
        contentDescription = zmBoOptionsItem.contentDescription
    }

    // heightIn(48.dp) sets only a minimum height, so a long title can make the row taller than
    // 48dp.
    val rowModifier = clearAndSetSemanticsModifier
        .heightIn(48.dp)
        .padding(horizontal = 24.dp)

    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = zmBoOptionsItem.title(),
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            color = ZmThemeLocal.localColors().current.labelText,
            textAlign = TextAlign.Start
        )

        // The indicator gets no click callback here, so taps fall to the row's toggleable; the
        // indicator only shows isChecked().
        ToggleCheckbox.Indicator(
            checked = zmBoOptionsItem.isChecked(),
            modifier = null,
            fromControl = false,
            enabled = true
        )
    }
}

// ── Text radio ────────────────────────────────────────────────────────────────

@Composable
fun TextRadio(radioItem: RadioOptionsState) {
    // One radio choice. The full-width row and the radio button both call radioItem.onClick, so a
    // tap anywhere in the row selects it. The row clears its children's semantics and exposes only
    // contentDescription, which is why callers pack the state, text and position into that one
    // string. The radio and the text get empty semantics blocks, so they are not separate focus
    // stops.
    Row(
        modifier = Modifier
            .clickable { radioItem.onClick.invoke() }
            .fillMaxWidth()
            .clearAndSetSemantics {
                contentDescription = radioItem.contentDescription
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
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
            color = ZmThemeLocal.localColors().current.primaryTextColor(),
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
    // Used by the checkbox inside BoOptionsIncludeChild's parent row.
    element.onToggle.invoke()
}

private fun SemanticsPropertyReceiver.elementSemantics(element: ElementState) {
    contentDescription = element.description
}

// ── Room label row ────────────────────────────────────────────────────────────

private fun onRoomLabelFoldClick(roomLabel: CreateBoItem) {
    // Logs the tap, then calls onFoldClick. RoomLabelRow reads isExpanded to choose the fold icon,
    // the spoken fold text and whether the user list is drawn.
    ZmLog.d("RoomLabelRow", ",onClickFlod")
    roomLabel.onFoldClick.invoke()
}

private fun KeyboardActionScope.onSearchKeyboardDone(
    keyboardController: SoftwareKeyboardController?,
    roomLabel: CreateBoItem,
) {
    // This is the Done action of the room name field. The keyboard is hidden first, then
    // onSearchDone is called, which is also the callback of the confirm icon. A null controller
    // just skips the hide.
    keyboardController?.hide()
    roomLabel.onSearchDone.invoke()
}

// Search text is capped at 50 characters.
private fun onSearchQueryChange(roomLabel: CreateBoItem, query: String) {
    // For example, a 60-character paste reaches onSearchQuery as its first 50 characters, and
    // shorter text passes through unchanged. The field shows searchKeyword(), so the visible text
    // is whatever the item stores after this call.
    roomLabel.onSearchQuery.invoke(query.take(50))
}

private fun onRoomLabelMoreClick(roomLabel: CreateBoItem) {
    // Called by the assign-sub-admin button in RoomLabelRow, and only while canAssignSubAdmin() is
    // true.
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
    // Creates one lazy item per slot of the paging source, whether loaded or placeholder. Keys
    // come from each user's uid through itemKey, so rows keep their identity when users are
    // inserted or removed. For a slot that is not loaded yet, itemKey supplies a placeholder key
    // instead of calling getUserItemKey. Two users with the same uid would give duplicate keys,
    // which LazyColumn rejects.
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
    // Reading LazyPagingItems by index also tells the pager which position is on screen, which is
    // what triggers loading further pages. A slot that is not loaded returns null, and this item
    // then draws nothing.
    val userItem = pagedItems[index]
    if (userItem != null) {
        // The click lambda is remembered per callback and user, so recomposition reuses the same
        // instance while neither changes.
        val onClick = remember(onUserClick, userItem) { { onUserClick(userItem) } }
        // The row gets a copy of the user with that click and with enabled = false when the
        // label's labelState equals ROOM_LABEL_STATE_BLOCK. The lazy index is passed as
        // groupIndex, so the traversal indexes follow list order.
        RoomUserRow(
            userItem.copy(
                onClick = onClick,
                enabled = roomLabel.labelState != ROOM_LABEL_STATE_BLOCK,
            ),
            index,
        )
    }
}

/**
 * Keys by uid alone, so a uid must be unique within one room's list.
 */
private fun getUserItemKey(it: BoUserItem): Any = it.uid

// ══════════════════════════════════════════════════════════════════════════════
// Shared helpers
// ══════════════════════════════════════════════════════════════════════════════

private fun doNothing() {}

/**
 * Sets the description, the button role and a Float traversal index in one block. RoomUserRow's
 * move button uses it with groupIndex*2+2.
 */
private fun SemanticsPropertyReceiver.buttonSemantics(description: String, index: Int) {
    contentDescription = description
    role = Role.Button
    traversalIndex = index.toFloat()
}

private fun SemanticsPropertyReceiver.buttonRole() {
    role = Role.Button
}

private fun SemanticsPropertyReceiver.descriptionSemantics(description: String) {
    contentDescription = description
}

/**
 * Compared with CreateBoItem.labelState when user rows are built; every user under a label in this
 * state is handed enabled = false.
 */
private const val ROOM_LABEL_STATE_BLOCK = 3

private fun runActionOnChange(element: ElementState, flag: Boolean) {
    // Called by BoOptionsIncludeChild's parent row toggle. The new checked flag is dropped, and
    // only primaryActionOnChange runs.
    element.primaryActionOnChange.invoke()
    return Unit
}

private fun setDescriptionFromItemAction(element: ElementState, receiver: SemanticsPropertyReceiver) {
    // Uses descriptionAction rather than description. It is applied to the parent row of
    // BoOptionsIncludeChild and to the number field of BoOptionsItem.
    receiver.contentDescription = element.descriptionAction
    return Unit
}

private fun runOnClickReAssign(function: (BoUserItem) -> Unit, userItem: BoUserItem) {
    ZmLog.d("ZmRoomUserItem", ",onClickReAssign")
    function.invoke(userItem)
    return Unit
}

/**
 * Draws one room choice in a move-to list. It shows the name, with an ask-to-join suffix when
 * askToJoin is set, a user-count badge, and a check image that is visible only while the choice is
 * selected. The row is both toggleable and clickable: a toggle calls the item's onToggle and a
 * click calls its onClick, so the item has to serve as both a check item and a clickable item.
 * Selection is drawn from currentItem.selected and is not tracked here.
 */
@Composable
fun MoveToRoomItem(
    currentItem: BoOptionItem
) {
    val askToJoinText = if (currentItem.askToJoin) {
        currentItem.name + stringResource(string.zm_txt_ask_to_join_528638)
    } else {
        currentItem.name
    }
    // A count of exactly 1 picks the singular resource; any other count, including 0, picks the
    // plural one. For example, 0 users and 4 users both use zm_ax_room_users_count_528638, with
    // the number as its argument.
    val usersCountText = if (currentItem.userCount == 1) {
        stringResource(string.zm_ax_room_user_count_528638, currentItem.userCount)
    } else {
        stringResource(string.zm_ax_room_users_count_528638, currentItem.userCount)
    }
    // The spoken label is the name text, a space, the count text and a trailing space.
    // clearAndSetSemantics below replaces the children's semantics with it.
    val a11yLabel = "$askToJoinText $usersCountText "

    // The row is clipped to 6dp corners before its background is drawn, so the selected highlight
    // is rounded; unselected rows stay transparent.
    Row(
        modifier = Modifier.toggleable(
            value = currentItem.selected,
            role = Role.Button,
            onValueChange = { onCheckItemToggle(currentItem, it) }
        ).clearAndSetSemantics {
            contentDescription = a11yLabel
        }.clickable(
            onClick = {
                invokeClick(currentItem)
            }
        ).fillMaxWidth().height(48.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(
                color = if (currentItem.selected)
                    ZmThemeLocal.localColors().current.selectedBackground()
                else
                    Color.Transparent
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = askToJoinText,
            modifier = Modifier.weight(1f)
                .padding(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            color = ZmThemeLocal.localColors().current.l2(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
        // The badge shows the raw count next to a profile icon. It adds nothing to accessibility,
        // since the row's clearAndSetSemantics covers it.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_profile_boroom),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Crop
            )
            Text(
                text = "${currentItem.userCount}",
                modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                color = ZmThemeLocal.localColors().current.l2(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        }
        // Kept in the layout when not selected so the row width stays the same
        Image(
            painter = painterResource(id = R.drawable.ic_move_to_room_selected),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .size(13.dp, 10.dp)
                .alpha(if (currentItem.selected) 1.0f else 0.0f),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Called by the move button in RoomUserRow.
 */
private fun invokeReAssignAction(userItem: BoUserItem) = userItem.reAssignAction()

private fun runInvokeReAssignAction(userItem: BoUserItem, flag: Boolean) = userItem.reAssignAction()

private fun setDescription(description: String, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = description
    return Unit
}

/**
 * Used by RoomUserRow's inner row with index groupIndex*2+1. The Int is converted to the Float
 * that traversalIndex takes.
 */
private fun setDescriptionAndTraversalIndex(description: String, index: Int, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = description
    receiver.traversalIndex = index.toFloat()
    return Unit
}

/**
 * Draws one room's header and, while the room is expanded, its user list. isEditing() picks
 * between two header modes. Display mode shows the fold target with the room name and count, edit
 * and delete buttons unless labelType() is 3, and either a join button for labelType() 2 or an
 * assign-sub-admin button. Edit mode replaces all of this with a name field plus cancel and
 * confirm icons. Every action is reported through the label item's callbacks, and two
 * LaunchedEffects move focus between the edit button and the name field when the mode switches.
 */
@Composable
fun RoomLabelRow(
    labelItem: CreateBoItem,
    items: LazyPagingItems<BoUserItem>?,
    onClickMoveTo: (BoUserItem) -> Unit
) {
    // focusRequester belongs to the name field and manageBtnFocusRequester to the edit button.
    // Both are remembered, so the same requesters survive recomposition and stay attached to their
    // nodes.
    val focusRequester = remember { FocusRequester() }
    val manageBtnFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Holds the edit flag seen by the previous run of the effect. A null value means the effect
    // has not run yet, so its first run only records the state and moves no focus.
    val previousEditState = remember { mutableStateOf<Boolean?>(null) }
    val isEditing = labelItem.isEditing()
    // 处理编辑状态变化
    LaunchedEffect(isEditing) {
        // The effect restarts whenever isEditing changes, which cancels a run still waiting in a
        // delay. It reads the flag again from the item rather than using the key.
        val currentEditState = labelItem.isEditing()
        val previousState = previousEditState.value

        when {
            // 初始化
            previousState == null -> {
                previousEditState.value = currentEditState
            }

            // 编辑完成
            previousState && !currentEditState -> {
                // Only a change from editing to display moves focus. The 200ms wait lets display
                // mode compose so that the edit button exists. Focus is then cleared from the name
                // field and, 50ms later, requested on the edit button. requestFocus throws
                // IllegalStateException when the requester is not yet attached to a node, and in
                // that case the request is retried once after 300ms.
                delay(200)
                try {
                    // 清除编辑框焦点
                    focusManager.clearFocus()
                    delay(50)
                    // 设置焦点到管理按钮
                    manageBtnFocusRequester.requestFocus()
                } catch (e: IllegalStateException) {
                    // 焦点请求失败时稍后重试
                    try {
                        delay(300)
                        manageBtnFocusRequester.requestFocus()
                    } catch (e: Exception) {
                        // 忽略异常
                    }
                } catch (e: Exception) {
                    // 忽略异常
                }
                previousEditState.value = currentEditState
            }

            else -> {
                // A change into edit mode, or no change, only stores the new flag. The name
                // field's own effect handles focus when edit mode is entered.
                previousEditState.value = currentEditState
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!labelItem.isEditing()) {
                // When hasCustomName() is true, the shown name comes from the template resource
                // formatted with roomNumber(); otherwise it is name(). The edit field uses the
                // same rule for its placeholder.
                val originalName = if (labelItem.hasCustomName()) {
                    stringResource(
                        R.string.zm_txt_template_room_name_528638,
                        labelItem.roomNumber()
                    )
                } else {
                    labelItem.name()
                }
                // The spoken fold text uses the expand-list resource while the room is expanded
                // and the collapse-list resource while it is folded. expandIcon follows the same
                // flag.
                val moveIconContentDescription =
                    stringResource(
                        if (labelItem.isExpanded) R.string.zm_ax_expand_list_528638 else R.string.zm_ax_collapse_list_528638
                    )
                // userCount() is compared as an Int: exactly 1 picks the singular resource and
                // anything else the plural one. The original value is passed as the format
                // argument.
                val roomUserCountDescription =if (labelItem.userCount().toInt() == 1) {
                    stringResource(R.string.zm_ax_room_user_count_528638, labelItem.userCount())
                } else {
                    stringResource(R.string.zm_ax_room_users_count_528638, labelItem.userCount())
                }
                // 创建合并后的描述
                val combinedContentDescription =
                    "$originalName, $roomUserCountDescription, $moveIconContentDescription"
                val expandIcon =
                    if (labelItem.isExpanded) R.drawable.ic_unfold_room else R.drawable.ic_fold_room
                // The fold target holds the icon, the name and the count, and takes all the width
                // left of the buttons. Its description is "<name>, <count text>, <fold text>", and
                // its inner rows clear their own semantics, so a screen reader reads that one
                // string. Tapping anywhere in it calls onFoldClick through onRoomLabelFoldClick.
                Row(
                    modifier = Modifier
                        .semantics {
                            contentDescription = combinedContentDescription
                        }
                        .clickable(
                            onClick = { onRoomLabelFoldClick(labelItem) }
                        )
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //折叠按钮image
                    Row(
                        modifier = Modifier
                            .clearAndSetSemantics { }
                            .weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    )  {
                        Icon(
                            imageVector = ImageVector.vectorResource(expandIcon),
                            contentDescription = moveIconContentDescription,
                            tint = Color.White
                        )
                        //Room名称
                        Text(
                            text = originalName,
                            color = ZmThemeLocal.localColors().current.l2(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                            maxLines = 1
                        )

                    }
                    //userCount
                    Row(
                        modifier = Modifier
                            .clearAndSetSemantics { },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.icon_profile_boroom),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            text = labelItem.userCount().toString(),
                            color = ZmThemeLocal.localColors().current.l2(),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                    }
                }

                Spacer(modifier = Modifier.width(8.dp))
                // 捕获文本资源
                if (labelItem.labelType() != 3) {
                    // Edit and delete are skipped for labelType() 3. Both buttons depend on
                    // isEnabled() for clickability and grey their icons when it is false. Their
                    // descriptions insert the room name into the resource.
                    val boEditDescription =
                        stringResource(
                            R.string.zm_accessbility_new_bo_edit_room_971653,
                            originalName,
                        )
                    // 编辑按钮
                    Box(
                        modifier = Modifier
                            .focusRequester(manageBtnFocusRequester)
                            .focusable()
                            .semantics {
                                // The edit button carries manageBtnFocusRequester and is
                                // focusable, which is how the effect above can put focus back on
                                // it after edit mode ends. Its click calls onRename.
                                applyEditButtonDescription(boEditDescription, this)
                            }
                            .clickable(
                                enabled = labelItem.isEnabled(),
                                onClick = { invokeTopAction(labelItem) }
                            )
                            .border(
                                border = BorderStroke(1.dp, colorResource(R.color.zm_v1_gray_2700)),
                                shape = RoundedCornerShape(6.dp)
                            )
                            .size(32.dp)
                            .padding(6.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.icon_edit_boroom),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp),
                            tint = if (labelItem.isEnabled()) Color.White else Color.Gray
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    val boDeleteDescription = stringResource(
                        R.string.zm_accessbility_new_bo_delete_room_914017,
                        originalName,
                    )
                    //删除按钮
                    Icon(
                        modifier = Modifier
                            .semantics {
                                // The delete icon sets its own description and button role, and
                                // its click calls onDeleteRooms.
                                applyButtonDescription(boDeleteDescription, this)
                            }
                            .clickable(
                                enabled = labelItem.isEnabled(),
                                onClick = { handleDeleteRooms(labelItem) }
                            )
                            .border(
                                border = BorderStroke(1.dp, colorResource(R.color.zm_v1_gray_2700)),
                                shape = RoundedCornerShape(6.dp)
                            )
                            .size(32.dp)
                            .padding(6.dp),
                        imageVector = ImageVector.vectorResource(R.drawable.icon_trash_boroom),
                        contentDescription = boDeleteDescription,
                        tint = if (labelItem.isEnabled()) Color.White else Color.Gray
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // labelType() 2 shows a join button, whose text depends on isJoined() and whose
                // enabled state depends on isJoinEnabled(). Any other type shows the
                // assign-sub-admin button, and only when canAssignSubAdmin() is true.
                if (labelItem.labelType() == 2) {
                    val buttonText =
                        if (labelItem.isJoined()) R.string.zm_txt_bo_joined_528638 else R.string.zm_bo_btn_join_bo
                    ButtonComposables.Button(
                        modifier = Modifier.semantics {
                            applyButtonRole(this)
                        },
                        enabled = labelItem.isJoinEnabled(),
                        style = ButtonStyle.Default,
                        variant = ButtonVariant.Default,
                        text = stringResource(buttonText),
                        onClick = { invokeBottomAction(labelItem) }
                    )
                } else if (labelItem.canAssignSubAdmin()) {
                    ButtonComposables.Button(
                        modifier = Modifier.semantics {
                            applyButtonRole(this)
                        },
                        style = ButtonStyle.Default,
                        variant = ButtonVariant.Default,
                        text = stringResource(id = R.string.zm_mm_lbl_assign_sub_admin_dialog_btn_358252),
                        onClick = {
                            if (labelItem.canAssignSubAdmin()) {
                                // canAssignSubAdmin() is checked again when the button is clicked,
                                // so a click arriving after the value turns false does nothing.
                                onRoomLabelMoreClick(labelItem)
                            }
                        }
                    )
                }
            }else {//编辑态
                // In edit mode, a label of type 3 calls its fold callback and returns. Row and
                // Column are inline, so this return leaves RoomLabelRow itself, and neither the
                // name field nor the user list is drawn in that pass.
                if (labelItem.labelType() == 3) {
                    labelItem.getFoldCallback().invoke()
                    return
                }
                //编辑
                val keyboardController = LocalSoftwareKeyboardController.current
                // Edit mode: the name field, a cancel icon and a confirm icon in one padded row.
                Row(

                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val placeholder =
                        if (labelItem.hasCustomName()) stringResource(
                            id = R.string.zm_txt_template_room_name_528638,
                            labelItem.roomNumber()
                        ) else labelItem.name()
                    // The field status follows searchKeyword(): an empty keyword gives Empty,
                    // which shows the placeholder, and any text gives Filled.
                    val state =
                        if (labelItem.searchKeyword().isEmpty()) FieldStatus.Empty else FieldStatus.Filled
                    val cdEditText = stringResource(id = R.string.zm_ax_edit_room_name_528638)
                    // This modifier carries the edit description and focusRequester, which ties
                    // the requester to the field so that the effect below can focus it.
                    val moveTextModifier = Modifier
                        .semantics {
                            applyTextOnlyDescription(cdEditText, this)
                        }
                        .focusRequester(focusRequester) // 在这里绑定 focusRequester
                        .fillMaxWidth()
                        .weight(1f)
                    // The field shows searchKeyword(), not local state, so typed text appears only
                    // after onSearchQuery stores it. Clicking the field calls onSearchFocus.
                    RoomSearchField(
                        modifier = moveTextModifier,
                        value = labelItem.searchKeyword(),
                        onValueChange = { query -> onSearchQueryChange(labelItem, query) },
                        onClick = { onRoomLabelFocus(labelItem) },
                        placeholder = placeholder,
                        variant = FieldVariant.Default,
                        state = state,
                        size = FieldSize.Default,
                        shape = ShapeTokens.standard(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                onSearchKeyboardDone(keyboardController, labelItem)
                            }
                        ),
                        maxLines = 1
                    )
                    // LaunchedEffect 确保当编辑模式变化时获取焦点
                    LaunchedEffect(labelItem.isEditing()) {
                        // This effect exists only while the edit branch is composed, so its key is
                        // always true here. It runs once each time edit mode is entered, and
                        // leaving edit mode disposes it along with any pending request.
                        if (labelItem.isEditing()) {
                            // 延迟获取焦点
                            delay(100)
                            try {
                                focusRequester.requestFocus()
                            } catch (e: Exception) {
                                // 如果失败，多尝试一次
                                delay(200)
                                focusRequester.requestFocus()
                            }
                        }
                    }


                    Spacer(modifier = Modifier.width(8.dp))
                    //取消按钮
                    val cancel = stringResource(R.string.zm_ax_cancel_edit_room_528638)
                    // Cancel calls onClose. The confirm icon below calls onSearchDone, the same
                    // callback as the keyboard's Done, but it does not hide the keyboard.
                    Icon(
                        modifier = Modifier
                            .semantics {
                                applyClearButtonDescription(cancel, this)
                            }
                            .clickable(
                                onClick = { handleClose(labelItem) },
                            )
                            .size(28.dp)
                            .padding(6.dp),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_white_close),
                        contentDescription = cancel,
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    //确认按钮
                    val confirm = stringResource(R.string.zm_ax_save_edit_room_528638)
                    Icon(
                        modifier = Modifier
                            .semantics {
                                applyConfirmButtonDescription(confirm, this)
                            }
                            .clickable(
                                onClick = { invokeLastAction(labelItem) },
                            )
                            .size(28.dp)
                            .padding(6.dp),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_white_select),
                        contentDescription = confirm,
                        tint = Color.White
                    )
                }
            }
        }
        //show list
        if (labelItem.isExpanded && items!=null) {
            Spacer(modifier = Modifier.height(8.dp))
            // The list is capped at the screen height in dp. A LazyColumn needs a finite maximum
            // height, and measuring it with unbounded height, as inside a vertically scrolling
            // parent, throws.
            val heightDp = LocalConfiguration.current.screenHeightDp.dp
            // animateContentSize smooths height changes as users load or leave, and the list as a
            // whole is focusable.
            LazyColumn(
                modifier = Modifier
                    .focusable(true)
                    .heightIn(max = heightDp)
                    .animateContentSize()
            ) {
                // The whole labelItem is handed to the list builder as its room label, with the move
                // callback, so each user row is tied to this room.
                buildRoomLabelList(
                    pagedItems = items,
                    roomLabel = labelItem,
                    onUserClick = onClickMoveTo
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

// Empty callback.
private fun noOp() {
}

private fun onClickItem(item: BoClickItem) {
    item.onClick().invoke()
}

// Semantics block that sets nothing.
private fun emptySemantics(receiver: SemanticsPropertyReceiver) {
}

private fun hideKeyboard(controller: SoftwareKeyboardController?, scope: KeyboardActionScope) {
    controller?.hide()
}

private fun clearInputValue(item: ElementState) {
    // Sends an empty value. BoOptionsItem calls this on focus, so the numeric field starts blank
    // each time it gains focus.
    item.inputValueCallback().invoke("")
}

// Forwards the value only when it reads as a whole number; otherwise forwards an empty string.
private fun onInputValueChange(item: ElementState, value: String) {
    // toIntOrNull decides what is forwarded. "12" and "-3" pass through unchanged, while "12a",
    // "1.5", an empty string and "3000000000" (outside Int range) all become "".
    if (value.toIntOrNull() != null) {
        item.inputValueCallback().invoke(value)
    } else {
        item.inputValueCallback().invoke("")
    }
}

/**
 * Draws an option whose switch can reveal one child switch. The parent row comes first, then the
 * child row only while hasSubItem() and isChecked() are both true, then a divider. Neither row
 * keeps state: each tap reports to the element, and the rows redraw from isChecked() and
 * isSubChecked().
 */
@Composable
fun BoOptionsIncludeChild(
    zmBoOptionsItem: ElementState
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(
                    R.color.zm_v1_gray_1400
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the parent row goes through runActionOnChange to primaryActionOnChange, and the
        // row is disabled while isEnabled() is false. Its spoken text is descriptionAction, which
        // replaces the title and toggle semantics below it.
        Row(
            modifier = Modifier
                .toggleable(
                    value = zmBoOptionsItem.isChecked(),
                    enabled = zmBoOptionsItem.isEnabled(),
                    role = Role.Switch,
                    onValueChange = { isChecked ->
                        runActionOnChange(zmBoOptionsItem, isChecked)
                    }
                )
                .clearAndSetSemantics {
                    setDescriptionFromItemAction(zmBoOptionsItem, this)
                }
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(
                    horizontal = 24.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Text(
                text = zmBoOptionsItem.title(),
                modifier = Modifier
                    .weight(1f),
                color = ZmThemeLocal.localColors().current.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )

            // The checkbox's own change callback goes to onToggle through onElementCheckedChange.
            ToggleCheckbox.toggle(
                zmBoOptionsItem.isChecked(),
                { isChecked -> onElementCheckedChange(zmBoOptionsItem, isChecked) },
                false,
                true,
                null,
                null
            )

        }
        // The child row appears only while the parent is checked, and it disappears again as soon
        // as isChecked() turns false.
        if (zmBoOptionsItem.hasSubItem() && zmBoOptionsItem.isChecked()) {
            // The child row is always enabled and speaks subtitle() as its description. Both the
            // row and its checkbox call onSubToggle.
            Row(
                modifier = Modifier
                    .toggleable(
                        value = zmBoOptionsItem.isSubChecked(),
                        enabled = true,
                        role = Role.Switch,
                        onValueChange = { isChecked ->
                            onSubItemToggle(zmBoOptionsItem, isChecked)
                        }
                    )
                    .clearAndSetSemantics {
                        applyContentDescription(zmBoOptionsItem.subtitle(), this)
                    }
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(
                        horizontal = 24.dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,

                ) {

                Text(
                    text = zmBoOptionsItem.subtitle(),
                    modifier = Modifier
                        .weight(1f),
                    color = ZmThemeLocal.localColors().current.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 24.sp,
                )

                ToggleCheckbox.toggle(
                    zmBoOptionsItem.isSubChecked(),
                    { isChecked -> onSubItemToggle(zmBoOptionsItem, isChecked) },
                    false,
                    true,
                    null,
                    null
                )
            }
        }

        // The divider sits inside the grey column and closes the option.
        HorizontalDivider(
            color = colorResource(R.color.zm_v1_gray_1200),
            thickness = 1.dp
        )
    }
}

/**
 * Called from MoveToRoomItem's toggle; the new value is ignored and onToggle runs.
 */
private fun onCheckItemToggle(item: BoCheckItem, checked: Boolean) {
    item.onToggle().invoke()
}

private fun onCheckItemClick(item: BoCheckItem) {
    item.onToggle().invoke()
}

// Empty clearAndSetSemantics block: hides the node's children from accessibility services.
private fun clearSemanticsVoid(semantics: SemanticsPropertyReceiver) {
}

private fun clearSemanticsIdle(semantics: SemanticsPropertyReceiver) {
}

/**
 * Empty block for the initials Text in RoomUserRow.
 */
private fun clearSemanticsNone(semantics: SemanticsPropertyReceiver) {
}

private fun clearSemanticsStub(semantics: SemanticsPropertyReceiver) {
}

private fun selectThirdRadio(item: PreCreateRadioItem) {
    item.onRadioSelected.invoke(ZmPreCreateRadioEnum.THIRD)
}

private fun handleCreate(item: CreateBoItem) {
    item.onCreate.invoke()
}

/**
 * Used by RoomUserRow's initials tile and by the join and assign-sub-admin buttons in
 * RoomLabelRow.
 */
private fun applyButtonRole(semantics: SemanticsPropertyReceiver) {
    semantics.role = Role.Button
}

private fun handleRecreate(item: CreateBoItem) {
    item.onRecreate.invoke()
}

/**
 * Click of the delete icon in RoomLabelRow.
 */
private fun handleDeleteRooms(item: CreateBoItem) {
    item.onDeleteRooms.invoke()
}

private fun handleAddRoom(item: CreateBoItem) {
    item.onAddRoom.invoke()
}

/**
 * Empty block for the avatar image in RoomUserRow, so the image adds no semantics of its own.
 */
private fun clearSemanticsEmpty(semantics: SemanticsPropertyReceiver) {
}

private fun clearSemanticsBlank(semantics: SemanticsPropertyReceiver) {
}

private fun applyButtonLabel(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyButtonTitle(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyButtonCaption(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun selectSecondRadio(item: PreCreateRadioItem) {
    item.onRadioSelected.invoke(ZmPreCreateRadioEnum.SECOND)
}

private fun applyIconButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

/**
 * Used by the edit button in RoomLabelRow.
 */
private fun applyEditButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyConfirmButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyIconDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
}

private fun applyClearButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

/**
 * Sets only a description, with no role; used on the room name field in edit mode.
 */
private fun applyTextOnlyDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
}

private fun onUserItemClick(item: BoUserItem) {
    item.onClick.invoke()
}

private fun onMoreOptionCancel(state: MoreOptionSheetState) {
    ZmLog.info("MoreOptionBottomSheet", "onClickCancel")
    state.onClickCancel.invoke()
}

/**
 * Click of the cancel icon in edit mode.
 */
private fun handleClose(item: CreateBoItem) {
    item.onClose.invoke()
}

/**
 * Click of the edit button in RoomLabelRow's display mode.
 */
private fun invokeTopAction(item: CreateBoItem) {
    item.onRename.invoke()
}

private fun invokeBottomAction(item: CreateBoItem) {
    item.onJoin.invoke()
}

/**
 * Click of the confirm icon in edit mode.
 */
private fun invokeLastAction(item: CreateBoItem) {
    item.onSearchDone.invoke()
}

/**
 * Called when the room name field is clicked.
 */
private fun onRoomLabelFocus(item: CreateBoItem) {
    item.onSearchFocus.invoke()
}

// Like the main row, the new checked value is not forwarded; the sub option only gets notified.
private fun onSubItemToggle(item: ElementState, checked: Boolean) {
    // Called by both the child row and its checkbox in BoOptionsIncludeChild.
    item.onSubToggle.invoke()
}

private fun onActionItemClick(item: BoActionItem) {
    item.onClick.invoke()
}

private fun clearSemanticsQuiet(semantics: SemanticsPropertyReceiver) {
}

private fun applyOptionButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

/**
 * Draws an option switch that can reveal a labelled numeric field. BoSwitch comes first; then,
 * while the option is checked and hasInputField() is true, a label and a number field follow. All
 * of it sits in a column drawn at half opacity when the element is disabled. The field shows
 * inputText(), edits pass through onInputValueChange, and gaining focus clears the value. The
 * divider is outside the column, so it is never dimmed.
 */
@Composable
fun BoOptionsItem(zmBoOptionsItem: ElementState) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.zm_v1_gray_1400))
            .alpha(if (zmBoOptionsItem.isEnabled()) 1f else 0.5f)
    ) {
        BoSwitch(zmBoOptionsItem)
        if (zmBoOptionsItem.isChecked() && zmBoOptionsItem.hasInputField()) {
            Text(
                text = zmBoOptionsItem.inputLabel(),
                modifier = Modifier
                    .padding(
                        horizontal = 24.dp,
                    ),
                color = ZmThemeLocal.localColors().current.primaryTextColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )

            Spacer(modifier = Modifier.height(6.dp))
            val softwareKeyboardController = LocalSoftwareKeyboardController.current
            // The search state is Empty for empty inputText() and Filled otherwise.
            val searchState = if (zmBoOptionsItem.inputText().isEmpty()) {
                ZmSearchState.Empty
            } else {
                ZmSearchState.Filled
            }
            // The semantics block and the callbacks are remembered per element, so recomposing
            // with the same element reuses the same lambdas, and a new element instance builds new
            // ones. The keyboard is numeric, and its Done action only hides the keyboard.
            ZmSearchField(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(
                        mergeDescendants = false,
                        properties = remember<SemanticsPropertyReceiver.() -> Unit>(zmBoOptionsItem) {
                            {
                                setDescriptionFromItemAction(
                                    zmBoOptionsItem,
                                    this
                                )
                            }
                        }
                    )
                    .padding(
                        horizontal = 24.dp,
                    ),
                value = zmBoOptionsItem.inputText(),
                onValueChange = remember(zmBoOptionsItem) {
                    { value: String ->
                        onInputValueChange(
                            zmBoOptionsItem, value
                        )
                    }
                },
                onFocus = remember(zmBoOptionsItem) { { clearInputValue(zmBoOptionsItem) } },
                placeholder = zmBoOptionsItem.inputHint(),
                shape = ShapeTokens.Default,
                state = searchState,
                tokens = FieldTokens.Default,
                colors = ZmTextFieldDefaults.colors(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = remember<KeyboardActionScope.() -> Unit>(softwareKeyboardController) {
                        { softwareKeyboardController?.hide() }
                    }
                ),
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
    HorizontalDivider(
        thickness = 1.dp,
        color = colorResource(id = R.color.zm_v1_gray_1200)
    )
}

private fun invokeClick(item: ClickableItem) {
    item.onClick().invoke()
}

private fun applyContentDescription(item: ClickableItem, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = item.contentDescription()
}

/**
 * Draws one user as a single-choice row: an avatar, the name with an optional participant suffix,
 * and a radio that shows isChecked(). Selection only ever sends the user's id through onSelect;
 * nothing in this row deselects a user.
 */
@Composable
fun AssignToRoomUserRow(assignToRoomItem: BoUserItem) {
    val name = if (assignToRoomItem.showParticipantLabel()) {
        "${assignToRoomItem.displayName()}${stringResource(R.string.zm_bo_partipant_label_528638)}"
    } else {
        assignToRoomItem.displayName()
    }
    val isChecked = assignToRoomItem.isChecked()
    // The row's toggle passes the opposite of isChecked, and only true is acted on. Tapping an
    // unchecked row calls onSelect(userId); tapping a checked row passes false and does nothing.
    // The radio below calls onSelect on every tap, even when the user is already checked.
    val onClick = remember(assignToRoomItem) {
        { state: Boolean ->
            if (state) {
                assignToRoomItem.onSelect().invoke(assignToRoomItem.userId)
            }
        }
    }
    Row(
        modifier = Modifier
            .toggleable(
                value = isChecked,
                role = Role.Checkbox,
                onValueChange = onClick
            )
            .clearAndSetSemantics {
                // The spoken text is the name with any suffix, and it replaces the semantics of
                // the avatar and texts.
                contentDescription = name
            }
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an avatar image, show the name's initials on a colored tile.
        if (StringUtils.isEmptyOrNull(assignToRoomItem.avatarPath())) {
            // The tile color comes from the item's avatarColor() and the initials from
            // AvatarUtils, unlike RoomUserRow, which derives both from the name through
            // AvatarColors.
            val color = assignToRoomItem.avatarColor()
            val initials = AvatarUtils.getInitials(assignToRoomItem.displayName())
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(
                        color = color,
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = initials,
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // The model is remembered per avatar path and rebuilt only when the path changes.
            val avatar = remember(key1 = assignToRoomItem.avatarPath()) {
                AvatarModel(assignToRoomItem.avatarPath())
            }
            AvatarImage(
                model = avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp, 32.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        Text(
            text = name,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 8.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                ),
            color = ZmThemeLocal.localColors().current.primaryTextColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
        val state = if (isChecked) {
            ToggleableState.On
        } else {
            ToggleableState.Off
        }
        RadioButton(
            modifier = Modifier,
            style = ToggleStyle.Default,
            state = state,
            onClick = remember(assignToRoomItem) {
                { assignToRoomItem.onSelect().invoke(assignToRoomItem.userId) }
            }
        )
    }
}

/**
 * Draws the more-options sheet: a focusable title, a card with recreate, add-room and options
 * entries, and a cancel entry. Recreate, add room, options and cancel each call one callback on
 * moreOptionItem. The apply*Semantics helpers give the title and the four entries traversal
 * indexes 1 to 5, in that order, so a screen reader visits them top to bottom. The caller owns
 * focusRequester; it is attached to the title, and focus is requested once when the sheet enters
 * composition.
 */
@Composable
fun MoreOptionBottomSheet(
    moreOptionItem: BoInputState,
    focusRequester: FocusRequester,
) {
    val moreOptionText = stringResource(R.string.zm_ax_more_option_974989)
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .background(
                colorResource(R.color.zm_v1_gray_2900),
                RoundedCornerShape(12.dp)
            )
            .semantics {
               applyMoreOptionSemantics(moreOptionText)
            }
    ) {
        Spacer(
            modifier = Modifier
                .height(32.dp)
        )
        val re_create = stringResource(R.string.zm_txt_more_option_528638)
        // The title has an empty click so that it acts as a focus and accessibility target without
        // triggering any action.
        Text(
            text = re_create,
            modifier = Modifier
                .focusRequester(focusRequester)
                .focusable()
                .clickable(onClick = { })
                .clearAndSetSemantics {
                    applyMoreOptionTextSemantics(re_create)
                }
                .padding(
                    start = 12.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 0.dp
                ),
            color = ZmThemeLocal.current.textColor,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
            textAlign = TextAlign.Start,
        )

        // Move focus to the title once the sheet is shown.
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once per entry into composition. Effects start after the
            // composition that attached focusRequester to the title has been applied, so the
            // requester is attached by then.
            focusRequester.requestFocus()
        }

        Column(
            modifier = Modifier
                .padding(18.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.zm_v1_gray_1400), RoundedCornerShape(12.dp)),
        ) {
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            val recreateText = stringResource(R.string.zm_txt_recreate_528638)
            // The recreate entry calls moreOptionItem.callback.
            Text(
                text = stringResource(R.string.zm_txt_recreate_528638),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        moreOptionItem.callback.invoke()
                    })
                    .clearAndSetSemantics {
                        applyRecreateSemantics(recreateText)
                    }
                    .padding(start = 12.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = ZmThemeLocal.current.textColor,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 12.dp),
                thickness = 1.dp,
                color = colorResource(R.color.zm_v1_gray_1200),
            )
            val addRoomText = stringResource(R.string.zm_txt_add_room_528638)
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            // The add-room entry is clickable only while addable is true and is drawn DarkGray
            // otherwise; a click calls toSearchFieldMode.
            Text(
                text = stringResource(R.string.zm_txt_add_room_528638),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(moreOptionItem.addable, onClick = {
                        moreOptionItem.toSearchFieldMode.invoke()
                    })
                    .clearAndSetSemantics {
                        applyAddRoomSemantics(addRoomText)
                    }
                    .padding(start = 12.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = if (moreOptionItem.addable) {
                    ZmThemeLocal.current.textColor
                } else {
                    Color.DarkGray
                },
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 12.dp),
                thickness = 1.dp,
                color = colorResource(R.color.zm_v1_gray_1200),
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            val optionsText = stringResource(R.string.zm_txt_options_528638)
            // The options entry calls action through the invokeAction extension.
            Text(
                text = stringResource(R.string.zm_txt_options_528638),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        moreOptionItem.invokeAction()
                    })
                    .clearAndSetSemantics {
                        applyOptionsSemantics(optionsText)
                    }
                    .padding(start = 12.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = ZmThemeLocal.current.textColor,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
            )
            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
        }

        val cancelText = stringResource(R.string.zm_btn_cancel_160917)
        // The cancel entry sits outside the card, with centred text, and calls cancel.
        Text(
            text = stringResource(R.string.zm_btn_cancel_160917),
            modifier = Modifier
                .clickable(onClick = { moreOptionItem.cancel.invoke() })
                .fillMaxWidth()
                .clearAndSetSemantics {
                    applyCancelSemantics(cancelText)
                },
            color = ZmThemeLocal.current.textColor,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        Spacer(
            modifier = Modifier
                .height(12.dp)
        )
    }
}

/**
 * Sets only the description on the sheet's outer column, with no traversal index.
 */
private fun SemanticsPropertyReceiver.applyMoreOptionSemantics(contentString: String) {
    contentDescription = contentString
}

/**
 * Index 1 puts the title first in the sheet's reading order; the entries below take indexes 2 to
 * 5.
 */
private fun SemanticsPropertyReceiver.applyMoreOptionTextSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 1f
}

private fun SemanticsPropertyReceiver.applyRecreateSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 2f
}

private fun SemanticsPropertyReceiver.applyAddRoomSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 3f
}

private fun SemanticsPropertyReceiver.applyOptionsSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 4f
}

private fun SemanticsPropertyReceiver.applyCancelSemantics(contentString: String) {
    contentDescription = contentString
    traversalIndex = 5f
}

/**
 * Extension that lets the options entry call action as moreOptionItem.invokeAction().
 */
private fun BoInputState.invokeAction() {
    action.invoke()
}

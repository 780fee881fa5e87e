package us.zoom.premeeting.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import us.zoom.component.sdk.premeetingdef.MeetingLabelType
import us.zoom.proguard.ActionCallbacks
import us.zoom.proguard.ActionHolder
import us.zoom.proguard.AvatarImage
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.Body
import us.zoom.proguard.Button
import us.zoom.proguard.ButtonColorScheme
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.ButtonVariants
import us.zoom.proguard.CallbackHolder
import us.zoom.proguard.ChatMenuCallback
import us.zoom.proguard.ClickableItem
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.IconButtonDimens
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.proguard.LocalZmColors
import us.zoom.proguard.MeetingHostInfo
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.MeetingJoinersInfo
import us.zoom.proguard.MeetingListElementState
import us.zoom.proguard.MeetingListItemState
import us.zoom.proguard.MeetingRoomInfo
import us.zoom.proguard.MenuCallbacks
import us.zoom.proguard.MenuComposables
import us.zoom.proguard.MenuOptions
import us.zoom.proguard.MoreOptionsState
import us.zoom.proguard.SkeletonContent
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TextStyles
import us.zoom.proguard.UpcomingMeetingInfo
import us.zoom.proguard.ZmDropdownMenu
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmPopupMenu
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmTextStyle
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.regular
import us.zoom.videomeetings.R


/**
 * Holds only functions and no fields, so all UI state lives either in remember blocks inside the
 * composables or in the state objects passed in by callers.
 */
object ZmPreMeetingListElementUI {

    // Sets no semantics properties, for use with clearAndSetSemantics.
    private fun SemanticsPropertyReceiver.clearedSemantics() = Unit

    // Runs the item's action, then dismisses the popup.
    private fun runJoinFromRoomAction(options: MoreOptionsState, dismiss: () -> Unit) {
        options.joinFromRoomItem().action().invoke()
        // The item's action runs first and the dismiss callback second, both synchronously within
        // this call.
        dismiss.invoke()
    }

    // Runs the item's action, then dismisses the popup.
    private fun runCopyAction(options: MoreOptionsState, dismiss: () -> Unit) {
        options.copyItem().action().invoke()
        dismiss.invoke()
    }

    /**
     * Gives the node the Button role and a spoken label, so a screen reader announces it as an
     * actionable control using this text rather than the visible content.
     */
    private fun SemanticsPropertyReceiver.buttonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    /**
     * Tints through DrawableIcon: the primary text color while the join-from-room option is
     * enabled, the disabled icon color when it is not.
     */
    @Composable
    private fun joinFromRoomIcon(options: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_meeting_join_from_room_selector, filled = options.joinFromRoomItem().isEnabled())
    }

    /**
     * Sets only the Button role and leaves contentDescription unset, so any spoken text has to
     * come from the node's own content.
     */
    private fun SemanticsPropertyReceiver.markAsButton() {
        role = Role.Button
    }

    // Runs the item's action, then dismisses the popup.
    private fun runRoomAction(options: MoreOptionsState, dismiss: () -> Unit) {
        options.roomItem().action().invoke()
        dismiss.invoke()
    }

    /**
     * Same role-and-label pair as buttonWithDescription.
     */
    private fun SemanticsPropertyReceiver.menuButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    /**
     * Same role-and-label pair as buttonWithDescription.
     */
    private fun SemanticsPropertyReceiver.optionButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    /**
     * Same role-and-label pair as buttonWithDescription.
     */
    private fun SemanticsPropertyReceiver.actionButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    /**
     * Pill-shaped badge: RoundedCornerShape(40) means 40 percent corners, and the same shape is
     * given to both the background and the 1dp border so they line up. The padding is horizontal
     * only, so the badge stays as tall as its 11sp text.
     */
    @Composable
    fun ZmPrismNewBadge(text: String, modifier: Modifier = Modifier) {
        Text(
            text = text,
            modifier = modifier
                .background(
                    color = ZmThemeLocal.localColors().current.newBadgeBackground(),
                    shape = RoundedCornerShape(40)
                )
                .border(
                    width = 1.dp,
                    color = ZmThemeLocal.localColors().current.newBadgeBorder(),
                    shape = RoundedCornerShape(40)
                )
                .padding(horizontal = 6.dp, vertical = 0.dp),
            color = ZmThemeLocal.localColors().current.newBadgeText(),
            fontSize = 11.sp,
            fontWeight = FontWeight.W600
        )
    }

    /**
     * Invokes the element's main action with no dismissal step, unlike the popup helpers that also
     * close their menu.
     */
    private fun runMainAction(element: MeetingListElementState) {
        element.mainItem().action().invoke()
    }

    /**
     * Setting the flag to false is what hides a popup bound to this state; the change takes effect
     * on the next recomposition that reads it.
     */
    private fun closePopup(state: MutableState<Boolean>) {
        state.value = false
    }

    /**
     * Sets the spoken description only and leaves the role unset.
     */
    private fun SemanticsPropertyReceiver.describe(description: String) {
        contentDescription = description
    }

    private fun SemanticsPropertyReceiver.describeItem(description: String) {
        contentDescription = description
    }

    /**
     * Same drawable as joinFromRoomIcon, but its enabled flag comes from roomItem, so the two
     * icons can differ only in tint.
     */
    @Composable
    private fun roomIcon(options: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_meeting_join_from_room_selector, filled = options.roomItem().isEnabled())
    }

    /**
     * Same effect as closePopup: the bound menu hides once recomposition reads false.
     */
    private fun closeMenu(state: MutableState<Boolean>) {
        state.value = false
    }

    /**
     * Same role-and-label pair as buttonWithDescription.
     */
    private fun SemanticsPropertyReceiver.itemButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    /**
     * Same role-and-label pair as buttonWithDescription.
     */
    private fun SemanticsPropertyReceiver.rowButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    /**
     * Copy drawable, tinted as enabled or disabled according to copyItem's state.
     */
    @Composable
    private fun copyIcon(options: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_meeting_menu_selector_copy, filled = options.copyItem().isEnabled())
    }

    /**
     * Share drawable, tinted as enabled or disabled according to shareItem's state.
     */
    @Composable
    private fun shareIcon(options: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_meeting_menu_selector_share, filled = options.shareItem().isEnabled())
    }

    /**
     * Same role-and-label pair as buttonWithDescription.
     */
    private fun SemanticsPropertyReceiver.iconButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    /**
     * Label for the delete item: minWidth 140dp keeps short labels from narrowing the menu, and
     * the text starts at the leading edge with a 24sp line height on 16sp text.
     */
    @Composable
    private fun menuLabelItem(options: MoreOptionsState) {
        val s = options.deleteItem().label()
        Text(
            text = s,
            modifier = Modifier
                .sizeIn(minWidth = 140.dp),
            color = ZmThemeLocal.localColors()
                .current
                .menuText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 24.sp,
            textAlign = TextAlign.Start
        )
    }

    /**
     * Same text styling as menuLabelItem, applied to the host-copy item's label.
     */
    @Composable
    private fun menuLabelItemHostCopy(options: MoreOptionsState) {
        val s = options.hostCopyItem().label()
        Text(
            text = s,
            modifier = Modifier
                .sizeIn(minWidth = 140.dp),
            color = ZmThemeLocal.localColors()
                .current
                .menuText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 24.sp,
            textAlign = TextAlign.Start
        )
    }

    /**
     * Host-copy drawable, tinted as enabled or disabled according to hostCopyItem's state.
     */
    @Composable
    private fun hostCopyIcon(options: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_host_menu_selector_copy, filled = options.hostCopyItem().isEnabled())
    }

    /**
     * Sets the spoken description only and leaves the role unset.
     */
    private fun SemanticsPropertyReceiver.describeRow(description: String) {
        contentDescription = description
    }

    /**
     * Sets only the Button role, as markAsButton does.
     */
    private fun SemanticsPropertyReceiver.markAsMenuButton() {
        role = Role.Button
    }

    /**
     * Delete drawable, tinted as enabled or disabled according to deleteItem's state.
     */
    @Composable
    private fun deleteIcon(options: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_meeting_menu_delete, filled = options.deleteItem().isEnabled())
    }


    // Returns the position of the first meeting that is running or still to come,
    // or the list size when there is none.
    private fun indexOfCurrentMeeting(
        meetings: List<ActionCallbacks>,
        now: Long
    ): Int {
        // i counts the meetings passed so far; the list is walked in order, so the first match
        // wins and every meeting before it failed both tests.
        var i = 0
        for (meeting in meetings) {
            val start = meeting.startTime
            val end = meeting.endTime
            // && binds tighter than ||, so this reads as (running now, both bounds inclusive) or
            // (starting at or after now). Example: now = 100 with meetings [0..50, 60..120,
            // 200..300]: the first ended before 100 and fails both tests, the second spans 100, so
            // 1 is returned.
            if (start <= now && end >= now || start >= now) {
                // A match at index 1 returns 1, so the content goes before that meeting.
                return i
            }
            i++
        }
        // Reached when no meeting matched, returning the list size; an empty list gives 0, which
        // also equals its size, so the caller places the content after the last item in both
        // cases.
        return i
    }

    /**
     * Title at full opacity when enabled and 72 percent opacity otherwise, capped at two lines and
     * ellipsized beyond that.
     */
    @Composable
    private fun MeetingTitleSection(
        title: String,
        isEnabled: Boolean
    ) {
        val color = ZmThemeLocal.localColors.current.titleTextColor
            .copy(alpha = if (isEnabled) 1.0f else 0.72f)
        Text(
            text = title,
            color = color,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }

    /**
     * Delete label read from deleteOption, with the same 140dp minimum width and 16sp/24sp sizing
     * as menuLabelItem.
     */
    @Composable
    private fun DeleteOptionText(state: MoreOptionsState) {
        Text(
            text = state.deleteOption.label,
            modifier = Modifier.sizeIn(minWidth = 140.dp),
            color = ZmThemeLocal.localColors.current.menuTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp
        )
    }

    /**
     * Delete drawable tinted from deleteOption.enabled.
     */
    @Composable
    private fun DeleteOptionIcon(state: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_meeting_menu_delete, filled = state.deleteOption.enabled)
    }

    /**
     * Runs the holder's action and then the dismiss callback, in that order.
     */
    private fun runHolderAction(holder: CallbackHolder, onDismiss: () -> Unit) {
        holder.onAction()
        onDismiss()
    }

    /**
     * Each run*Option helper here fires the option's onClick before onDismiss, so the option
     * handler runs while the popup is still open.
     */
    private fun runDeleteOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.deleteOption.onClick()
        onDismiss()
    }

    private fun runEditOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.editOption.onClick()
        onDismiss()
    }

    private fun runCopyOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.copyOption.onClick()
        onDismiss()
    }

    private fun runShareOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.shareOption.onClick()
        onDismiss()
    }

    /**
     * Calls the item's click handler directly, with no dismissal.
     */
    private fun runItemClick(item: ClickableItem) {
        item.onClick()
    }


    /**
     * "My Notes" action button of the selection bar: a filled icon button with a centered label below it.
     *
     * When [isNew] is set, a "new" badge is drawn at the button's top end and its text is appended to the
     * content description. The coach mark effect is restarted whenever [showCoachMark] or the anchor view changes.
     */
    @Composable
    fun SelectionBarMyNotesButton(
        modifier: Modifier = Modifier,
        enabled: Boolean,
        label: String,
        isNew: Boolean,
        showCoachMark: Boolean,
        icon: ImageVector,
        onClick: () -> Unit,
        onCoachMarkPresented: () -> Unit
    ) {
        // Size, shape, spacing and label typography come from IconButtonDimens.Dimens, and colors
        // from ButtonColorScheme.Colors; drawSelectionBarIcon reads the same dimens for the icon
        // size.
        val dimens = IconButtonDimens.Dimens
        val colors = ButtonColorScheme.Colors
        val context: Context = LocalContext.current
        // One string serves both as the badge text and as the suffix of the spoken description, so
        // what is shown and what is spoken stay the same.
        val stringResource: String = stringResource(R.string.zm_lbl_meeting2chat_new_218634)
        var description: String = label
        // Builds the spoken text: label "A" with badge text "B" gives "A, B"; an empty label with
        // isNew gives just "B"; when isNew is false the label is used as is, even if it is empty.
        if (isNew && label.length > 0) {
            description = "$label, $stringResource"
        } else if (isNew) {
            description = stringResource
        }
        // Holds the view that the coach mark is anchored to.
        val mutableState: MutableState<View?> = remember { mutableStateOf<View?>(null) }
        // rememberUpdatedState keeps the newest onCoachMarkPresented readable from the running
        // effect without the effect restarting just because a new lambda was passed.
        val rememberUpdatedState: State<() -> Unit> = rememberUpdatedState(onCoachMarkPresented)
        // The anchor view read here becomes an effect key below, so the effect is relaunched when
        // the stored view changes, for example from null to the FrameLayout after the
        // AndroidView's first update.
        val viewFromState: View? = getViewFromState(mutableState)
        // Keyed on both the flag and the anchor: switching showCoachMark, or a new anchor view
        // arriving, cancels the running coach-mark routine and starts it again.
        LaunchedEffect(showCoachMark, viewFromState) {
            selectionBarMyNotesCoachMark(showCoachMark, context, mutableState, onCoachMarkPresented, rememberUpdatedState)
        }
        // mergeDescendants folds the icon button, badge and label into one accessibility node,
        // which carries the composed description and the Button role set by applyButtonSemantics.
        Box(
            modifier = modifier
                .wrapContentSize()
                .semantics(mergeDescendants = true) { applyButtonSemantics(description, this) }
        ) {
            // An invisible, non-clickable FrameLayout fills the Box so a real View exists to
            // anchor the coach mark; matchParentSize gives it the Box's size without affecting
            // that size, and update stores the view into mutableState.
            AndroidView(
                factory = { createNonClickableFrameLayout(it) },
                modifier = Modifier.matchParentSize(),
                update = { bindFrameLayout(mutableState, it) }
            )
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier.wrapContentSize()) {
                    FilledIconButton(
                        onClick = onClick,
                        modifier = Modifier.size(dimens.iconButtonSize),
                        enabled = enabled,
                        shape = dimens.shape,
                        colors = colors.iconButtonColors(),
                        content = { drawSelectionBarIcon(dimens, icon) }
                    )
                    // The badge is pushed 16dp toward the end and 16dp up from the top-end corner
                    // so it overlaps the button's edge, and its own semantics are cleared because
                    // its text is already in the merged description.
                    if (isNew) {
                        ZmPrismNewBadge(
                            stringResource,
                            Modifier
                                .align(Alignment.TopEnd)
                                .offset(16.dp, (-16).dp)
                                .clearAndSetSemantics { clearSemanticsOnly(this) }
                        )
                    }
                }
                // Gap between the icon button and the centered label below it, taken from the
                // shared dimens.
                Spacer(Modifier.height(dimens.itemSpacing))
                Text(
                    text = label,
                    color = colors.labelColor(),
                    fontSize = dimens.labelFontSize,
                    fontWeight = dimens.labelFontWeight,
                    textAlign = TextAlign.Center,
                    lineHeight = dimens.labelLineHeight
                )
            }
        }
    }

    /**
     * Writes any Boolean into the state; setStateTrue builds on it.
     */
    private fun setStateValue(mutableState: MutableState<Boolean>, value: Boolean) {
        mutableState.value = value
    }

    /**
     * Calls the primary action from the holder's action set.
     */
    private fun invokeHolderAction(actionHolder: ActionHolder) {
        actionHolder.actions.onPrimaryAction.invoke()
    }

    /**
     * Sets the flag to true, which is how a popup bound to this state is opened.
     */
    private fun setStateTrue(mutableState: MutableState<Boolean>) {
        setStateValue(mutableState, true)
    }

    /**
     * Order is the reverse of invokeBoth: the holder's onDismiss fires first and the given action
     * second; the holder's own action is not called here.
     */
    private fun dismissAndInvoke(callbackHolder: CallbackHolder, action: () -> Unit) {
        callbackHolder.onDismiss.invoke()
        action.invoke()
    }

    /**
     * Edit drawable tinted from editOption.isEnabled.
     */
    @Composable
    private fun MoreOptionsEditIcon(moreOptionsState: MoreOptionsState) {
        DrawableIcon(R.drawable.zm_meeting_menu_edit, filled = moreOptionsState.editOption.isEnabled)
    }

    /**
     * Runs the edit option's click handler, then the given follow-up action.
     */
    private fun invokeMenuActionThen(moreOptionsState: MoreOptionsState, action: () -> Unit) {
        moreOptionsState.editOption.onClick.invoke()
        action.invoke()
    }

    /**
     * Takes the receiver as a plain parameter, so a semantics lambda can call it as
     * emptySemantics(this).
     */
    private fun emptySemantics(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Leaves the cleared semantics empty.
    }

    /**
     * Runs the callback set's onAction handler.
     */
    private fun invokeCallback(actionCallbacks: ActionCallbacks) {
        actionCallbacks.onAction.invoke()
    }

    /**
     * Returns the lambda currently stored; when the state comes from rememberUpdatedState, that is
     * the latest one passed in.
     */
    private fun readFunctionState(state: State<() -> Unit>): () -> Unit {
        return state.value
    }

    /**
     * Marks the node as a button and sets its spoken description.
     */
    private fun applyButtonSemantics(description: String, semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.role = Role.Button
        semanticsPropertyReceiver.contentDescription = description
    }

    /**
     * Menu click handler first, then the given action.
     */
    private fun invokeActionThen(menuCallbacks: MenuCallbacks, action: () -> Unit) {
        menuCallbacks.onMenuClick.invoke()
        action.invoke()
    }


    /**
     * Shows a drawable resource through a classic ImageView inside AndroidView; the caller's
     * modifier is extended with size(16.dp).
     */
    @Composable
    private fun DrawableIcon(
        resId: Int,
        modifier: Modifier = Modifier,
        filled: Boolean = true,
    ) {
        // Primary tint when enabled, disabled tint otherwise
        val tintColor = if (filled) {
            ZmThemeLocal.localColors().current.textPrimary()
        } else {
            ZmThemeLocal.localColors().current.iconDisabled()
        }

        // factory runs once per view and only sets the image; update runs again after
        // recompositions with a new tintColor, so toggling filled retints the existing ImageView
        // instead of recreating it.
        AndroidView(
            modifier = modifier.size(16.dp),
            factory = { ctx ->
                ImageView(ctx).apply {
                    setImageResource(resId)
                }
            },
            update = { view ->
                view.imageTintList = android.content.res.ColorStateList.valueOf(tintColor.toArgb())
            }
        )
    }

    /**
     * Meeting name for a transfer card in the title style: primary text color, 17sp, at most two
     * lines with an ellipsis.
     */
    @Composable
    private fun TransferMeetingNameSection(title: String) {
        val colors = ZmThemeLocal.localColors().current
        val textColor = colors.textPrimary()
        val fontSize = 17.sp

        ZmText(
            style = TextStyles.Title,
            text = title,
            color = textColor,
            fontSize = fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }

    /**
     * Switch and connect buttons each appear only when the item asks for them, so the row can hold
     * zero, one or two buttons, 8dp apart and vertically centered.
     */
    @Composable
    private fun TransferActionButtonsSection(item: CrossBannerItem) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (item.showSwitchButton()) {
                val primaryText = stringResource(id = R.string.cross_banner_btn_switch_981625)
                // The switch button calls invokeCallback(item), which resolves to the overload
                // taking CrossBannerItem and runs item.clickAction().
                ButtonComposables.ZmButton(
                    layoutType = ButtonColors2.ButtonLayoutType,
                    style = ButtonStyle.ButtonVariant,
                    text = primaryText,
                    onClick = { invokeCallback(item) }
                )
            }

            if (item.showConnectButton()) {
                val secondaryText = stringResource(id = R.string.companion_mode_pt_to_connect_587498)
                // The connect button takes the SecondaryVariant style, setting it apart from the
                // switch button's ButtonVariant, and routes its tap to invokeSecondaryCallback.
                ButtonComposables.ZmButton(
                    layoutType = ButtonColors2.ButtonLayoutType,
                    style = ButtonStyle.SecondaryVariant,
                    text = secondaryText,
                    onClick = { invokeSecondaryCallback(item) }
                )
            }
        }
    }

    /**
     * Section header: full-width label text in the primary color, aligned to the top start of its
     * box.
     */
    @Composable
    fun MeetingLabelHeader(label: String, modifier: Modifier = Modifier) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            val colors = ZmThemeLocal.localColors().current
            val textColor = colors.textPrimary()
            val textStyle = TextStyles.Label

            ZmText(
                style = textStyle,
                text = label,
                modifier = Modifier.fillMaxWidth(),
                color = textColor
            )
        }
    }


    @Composable
    private fun MeetingJoinersSection(
        joinersInfo: MeetingJoinersInfo
    ) {
        // Avatar stack followed by a count caption; either part may be missing, depending on the
        // joiner list and the count.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // joiners(6) and joinerCount(6) both receive this cap, so the avatar stack and the
            // count caption are computed against the same limit.
            val maxCount = 6
            val joiners = joinersInfo.joiners(maxCount)
            if (joiners.isNotEmpty()) {
                val avatarSize = 28.dp
                // Avatars are 28dp wide but placed only 20dp apart, so each overlaps the previous
                // one by 8dp; children later in the Box are drawn on top, so the last joiner
                // covers the others' edges.
                val space = 20.dp
                Box(
                    modifier = Modifier
                        .height(32.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Example: three joiners sit at x = 0, 20 and 40dp, and the last one ends at
                    // 68dp.
                    joiners.forEachIndexed { index, _ ->
                        val xOffset = space * index
                        Box(
                            modifier = Modifier
                                .offset(x = xOffset)
                                .size(avatarSize)
                                .clip(RoundedCornerShape(8.dp))
                                .background(ZmThemeLocal.localColors().current.t0())
                                .align(Alignment.CenterStart),
                            contentAlignment = Alignment.Center,
                        ) {
                            val avatarInfo = joiners[index]
                            // A non-empty avatar name selects an image; otherwise the display name
                            // is drawn as centered text inside the rounded tile.
                            if (avatarInfo.avatarName().isNotEmpty()) {
                                // use avatar model.
                                val avatarModel = remember(avatarInfo.avatarName()) {
                                    AvatarModel(avatarInfo.avatarName())
                                }
                                AvatarImage(
                                    model = avatarModel,
                                    modifier = Modifier,
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                // Logs the display name every time this branch composes, not once
                                // per joiner.
                                ZmLog.i(
                                    "MeetingJoinersSection",
                                    " avatarInfo.useName=${avatarInfo.displayName()}",
                                )
                                // use default avatar.
                                Text(
                                    text = avatarInfo.displayName(),
                                    color = ZmThemeLocal.localColors().current.t2().copy(alpha = 0.72f),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
                // offset does not change a child's measured size, so the Box is only one avatar
                // wide; this spacer reserves the stack's width instead: three joiners give 20 × 3
                // + 12 = 72dp, 4dp past the 68dp the avatars cover.
                Spacer(
                    modifier = Modifier
                        .width(if (joiners.isNotEmpty()) space * joiners.size + 12.dp else 0.dp)
                )
            }

            // The count caption appears only when joinerCount is positive, and the count is passed
            // as the string's format argument.
            val joinerCount = joinersInfo.joinerCount(maxCount)
            if (joinerCount > 0) {
                val joinerCountStr = stringResource(
                    R.string.zm_meeting_list_in_meeting_user_981625,
                    joinerCount
                )
                ZmText(
                    style = TextStyles.Caption.regular,
                    text = joinerCountStr,
                    color = ZmThemeLocal.localColors().current.t2(),
                )
            }
        }
    }

    /**
     * Fixed four-entry dropdown calling copyInvitation, editMeeting, deleteMeeting and
     * cancelMeeting; every entry calls onDismiss after its action, so any choice closes the menu,
     * and the entries do not depend on the state's enabled flags.
     */
    @Composable
    private fun MoreOptionsPopup(
        isOpen: Boolean,
        onDismiss: () -> Unit,
        moreOptionsState: MoreOptionsState
    ) {
        ZmDropdownMenu(
            modifier = Modifier,
            expanded = isOpen,
            onDismissRequest = onDismiss,
            color = ZmThemeLocal.localColors().current.popupBackground()
        ) {
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_msg_copy_link_138105),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.copyInvitation()
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_menu_item_edit_83819),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.editMeeting()
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_menu_item_delete_116331),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.deleteMeeting()
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.zm_begin_meeting_with_close_81689),
                        color = ZmThemeLocal.localColors().current.t2()
                    )
                },
                onClick = {
                    moreOptionsState.cancelMeeting()
                    onDismiss()
                }
            )
        }
    }


        /**
         * FIT_CENTER scales the drawable to fit inside the view's bounds while keeping its aspect
         * ratio, and centers it.
         */
        private fun createImageView(resId: Int, context: Context): ImageView {
            return ImageView(context).apply {
                setImageResource(resId)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }

        /**
         * setColorFilter with a color int uses SRC_ATOP, painting the color over the drawable's
         * opaque pixels while transparent ones stay transparent.
         */
        private fun setImageTint(color: Color, imageView: ImageView) {
            imageView.setColorFilter(color.toArgb())
        }


    // Entries of the more-options popup in three groups, each group after the first preceded by a
    // divider when any of its entries is showing.
    @Composable
    private fun ColumnScope.MoreOptionsPopupItems(state: MoreOptionsState, callback: () -> Unit) {
        if (state.firstMainOption.isShowing) {
            // The accessibility string takes the option label as its format argument and is set on
            // the wrapping Box, so the spoken text can add wording around the visible label.
            val contentDescription = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(state.firstMainOption.label))
            Box(modifier = Modifier.semantics {
                this.contentDescription = contentDescription
            }, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(text = state.firstMainOption.label, onClick = { onFirstMainOptionClick(state, callback) }, content = { FirstMainOptionContent(state) }, enabled = state.firstMainOption.isEnabled)
            }
        }
        if (state.secondMainOption.isShowing) {
            val contentDescription = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(state.secondMainOption.label))
            Box(modifier = Modifier.semantics {
                this.contentDescription = contentDescription
            }, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(text = state.secondMainOption.label, onClick = { onSecondMainOptionClick(state, callback) }, content = { SecondMainOptionContent(state) }, enabled = state.secondMainOption.isEnabled)
            }
        }
        if (state.thirdMainOption.isShowing) {
            val contentDescription = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(state.thirdMainOption.label))
            Box(modifier = Modifier.semantics {
                this.contentDescription = contentDescription
            }, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(text = state.thirdMainOption.label, onClick = { onThirdMainOptionClick(state, callback) }, content = { ThirdMainOptionContent(state) }, enabled = state.thirdMainOption.isEnabled)
            }
        }
        // Divider before the variant group, drawn when any one of the three variants shows; the
        // main group is not checked, so with no main option visible the popup starts with this
        // divider.
        if (state.secondVariantOption.isShowing || state.thirdVariantOption.isShowing || state.firstVariantOption.isShowing) {
            HorizontalDivider(thickness = 1.dp, color = ZmThemeLocal.LocalColors.current.divider)
        }
        if (state.firstVariantOption.isShowing) {
            val actionTag = state.firstVariantOption
            // Variant options use the Secondary button variant, while the main options above use
            // MenuButton's default.
            val variant = ButtonVariants.ButtonVariant.Secondary
            val description = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(actionTag.label))
            val modifier = Modifier.semantics {
                this.contentDescription = description
            }
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(variant = variant, text = actionTag.label, onClick = { onFirstVariantOptionClick(state, callback) }, content = { FirstVariantOptionContent(state) }, enabled = state.firstVariantOption.isEnabled)
            }
        }
        if (state.secondVariantOption.isShowing) {
            val actionTag = state.secondVariantOption
            val variant = ButtonVariants.ButtonVariant.Secondary
            val description = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(actionTag.label))
            val modifier = Modifier.semantics {
                this.contentDescription = description
            }
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(variant = variant, text = actionTag.label, onClick = { onSecondVariantOptionClick(state, callback) }, content = { SecondVariantOptionContent(state) }, enabled = state.secondVariantOption.isEnabled)
            }
        }
        if (state.thirdVariantOption.isShowing) {
            val actionTag = state.thirdVariantOption
            val variant = ButtonVariants.ButtonVariant.Secondary
            val description = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(actionTag.label))
            val modifier = Modifier.semantics {
                this.contentDescription = description
            }
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(variant = variant, text = actionTag.label, onClick = { onThirdVariantOptionClick(state, callback) }, content = { ThirdVariantOptionContent(state) }, enabled = state.thirdVariantOption.isEnabled)
            }
        }
        // Divider before the menu-item group, drawn under the same any-one-showing rule as the
        // variant divider.
        if (state.firstMenuItemOption.isShowing || state.secondMenuItemOption.isShowing || state.thirdMenuItemOption.isShowing) {
            HorizontalDivider(thickness = 1.dp, color = ZmThemeLocal.LocalColors.current.divider)
        }
        if (state.firstMenuItemOption.isShowing) {
            val description = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(state.firstMenuItemOption.label))
            // Menu-item entries use DropdownMenuItem instead of MenuButton: at least 56dp tall, a
            // trailing icon from the state, 12dp horizontal padding, and explicit enabled and
            // disabled colors for the text and both icon slots.
            DropdownMenuItem(text = { FirstMenuItemText(state) }, onClick = {
                onFirstMenuItemClick(state, callback)
            }, modifier = Modifier
                .sizeIn(minHeight = 56.dp).semantics {
                this.contentDescription = description
            }, trailingIcon = {
                FirstMenuItemTrailing(state)
            }, enabled = state.firstMenuItemOption.isEnabled, colors = MenuDefaults.itemColors(textColor = ZmThemeLocal.LocalColors.current.menuItemContent, leadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, trailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, disabledTextColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledLeadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledTrailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp))
        }
        // Same layout and colors as the first menu item, bound to the second option.
        if (state.secondMenuItemOption.isShowing) {
            val description = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(state.secondMenuItemOption.label))
            DropdownMenuItem(text = { SecondMenuItemText(state) }, onClick = {
                onSecondMenuItemClick(state, callback)
            }, modifier = Modifier
                .sizeIn(minHeight = 56.dp).semantics {
                this.contentDescription = description
            }, trailingIcon = {
                SecondMenuItemTrailing(state)
            }, enabled = state.secondMenuItemOption.isEnabled, colors = MenuDefaults.itemColors(textColor = ZmThemeLocal.LocalColors.current.menuItemContent, leadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, trailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, disabledTextColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledLeadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledTrailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp))
        }
        // Same layout and colors as the first menu item, bound to the third option.
        if (state.thirdMenuItemOption.isShowing) {
            val description = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(state.thirdMenuItemOption.label))
            DropdownMenuItem(text = { ThirdMenuItemText(state) }, onClick = {
                onThirdMenuItemClick(state, callback)
            }, modifier = Modifier
                .sizeIn(minHeight = 56.dp).semantics {
                this.contentDescription = description
            }, trailingIcon = {
                ThirdMenuItemTrailing(state)
            }, enabled = state.thirdMenuItemOption.isEnabled, colors = MenuDefaults.itemColors(textColor = ZmThemeLocal.LocalColors.current.menuItemContent, leadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, trailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, disabledTextColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledLeadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledTrailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp))
        }
    }


    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    fun meetingListSkeleton(modifier: Modifier = Modifier, itemCount: Int = 5) {
        // Loading placeholder: itemCount pulsing cards, 5 by default, 8dp apart with 8dp vertical
        // padding at both ends of the list, added through addItems.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            addItems(itemCount)
        }
    }

    /**
     * Calls the menu's dismiss callback first, then the given function.
     */
    private fun moreOptionsVideoItem(state: MoreOptionsState, function: () -> Unit) {
        state.menu().onDismiss().invoke()
        function.invoke()
    }

    /**
     * Video drawable drawn through menuItemIcon with the menu's icon tint.
     */
    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    private fun moreOptionsVideoIcon(state: MoreOptionsState) {
        menuItemIcon(R.drawable.zm_meeting_menu_selector_video, tint = state.menu().iconTint())
    }

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    private fun aiCompanionButton(state: MeetingListItemState) {
        // clearAndSetSemantics on the Row replaces every child's semantics with what
        // aiCompanionButtonSemantics sets, so screen readers hear a single description for the
        // whole row.
        Row(
            modifier = Modifier.clearAndSetSemantics { aiCompanionButtonSemantics(state, this) },
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each optional icon brings its own 4dp spacer, so a missing icon leaves no gap before
            // the label.
            if (state.hasAiCompanion()) {
                Icon(
                    painter = painterResource(R.drawable.zm_passmeeting_aic),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).clearAndSetSemantics { aiCompanionIconSemantics(this) },
                    tint = ZmThemeLocal.localColors().current.secondaryTextColor().copy(alpha = 0.72f)
                )
                Spacer(Modifier.width(4.dp))
            }
            if (state.hasRecording()) {
                Icon(
                    painter = painterResource(R.drawable.zm_passmeeting_recording),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).clearAndSetSemantics { recordingIconSemantics(this) },
                    tint = ZmThemeLocal.localColors().current.secondaryTextColor().copy(alpha = 0.72f)
                )
                Spacer(Modifier.width(4.dp))
            }
            Text(
                text = state.label(),
                modifier = Modifier.clearAndSetSemantics { aiCompanionTextSemantics(this) },
                color = ZmThemeLocal.localColors().current.tertiaryTextColor().copy(alpha = 0.72f),
                fontSize = 14.sp
            )
        }
    }

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    fun noMeetingDataView(modifier: Modifier = Modifier) {
        // Centered empty state: a 64dp icon, 12dp gap, the main message, 8dp gap, then a centered
        // sub-note in the secondary text color.
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.zm_event_date_picker),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = ZmThemeLocal.localColors().current.secondaryTextColor()
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.zm_msg_no_upcoming_meetings),
                color = ZmThemeLocal.localColors().current.primaryTextColor()
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.zm_msg_no_upcoming_meetings_sub_note),
                color = ZmThemeLocal.localColors().current.secondaryTextColor(),
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    fun lobbyMeetingListItem(lobbyItem: LobbyMeetingItem, modifier: Modifier) {
        // Full-width card with 16dp horizontal and 8dp vertical outer padding, 12dp corners and
        // 2dp elevation; its content comes from lobbyMeetingListItemContent.
        Card(
            modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = ZmThemeLocal.localColors().current.cardBackgroundColor()
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            lobbyMeetingListItemContent(lobbyItem)
        }
    }

    /**
     * Runs the banner item's click action; this is the overload that the switch button reaches.
     */
    private fun invokeCallback(ew: CrossBannerItem) {
        ew.clickAction().invoke()
    }


    @Composable
    private fun meetingUpcomingSection(meeting: UpcomingMeetingInfo, enabled: Boolean) {
        // Single subtitle line: primary text, a " · " separator, secondary text, then an optional
        // recurring icon placed outside the inner Row.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier.fillMaxWidth()) {
            // weight(1f, fill = false) lets the text Row shrink to leave room for the recurring
            // icon while not stretching when the text is short.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier.weight(1f, fill = false)) {
                if (meeting.primaryText().length > 0) {
                    ZmText.Text(
                        TextStyles.Regular, meeting.primaryText(),
                        color = ZmThemeLocal.localColors().current.textColor().copy(alpha = (if (enabled == true) 1f else 0.72f)),
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
                // The separator needs both parts; for example, an empty primary with a non-empty
                // secondary shows only the secondary text, with no leading dot.
                if (meeting.secondaryText().length > 0) {
                    if (meeting.primaryText().length > 0) {
                        Text(" · ", color = ZmThemeLocal.localColors().current.textColor().copy(alpha = (if (enabled == true) 1f else 0.72f)), fontSize = 14.sp)
                    }
                    // The secondary color depends on secondaryCount instead of enabled: textColor
                    // when the count is above zero, altTextColor otherwise, and the 0.72 disabled
                    // alpha is never applied to it.
                    ZmText.Text(
                        TextStyles.Regular,
                        meeting.secondaryText(),
                        color = if(meeting.secondaryCount() >0 )ZmThemeLocal.localColors().current.textColor()else ZmThemeLocal.localColors().current.altTextColor(),
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
            }
            // The recurring icon requires a non-empty primary text as well as isRecurring, so a
            // recurring meeting with no primary text shows no icon.
            if (meeting.primaryText().length > 0 && meeting.isRecurring()) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(R.drawable.zm_meeting_recurring_icon),
                    contentDescription = stringResource(R.string.zm_schedule_meeting_recurring_397534),
                    tint = ZmThemeLocal.localColors().current.textColor().copy(alpha = if(enabled == true) 1f else 0.72f),
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }

    @Composable
    private fun meetingItemSkeleton() {
        // The alpha moves between 0.3 and 0.7: tween(500) with RepeatMode.Reverse gives 500ms
        // rising and 500ms falling, a one-second cycle that runs for as long as the card is
        // composed.
        val infiniteTransition = rememberInfiniteTransition("skeleton")
        val alpha = infiniteTransition.animateFloat(
            initialValue = 0.3f,
            targetValue = 0.7f,
            animationSpec = infiniteRepeatable(
                animation = tween(500),
                repeatMode = RepeatMode.Reverse
            ),
            label = "alpha"
        )

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = ZmThemeLocal.localColors().current.cardColor()),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The State object is passed down instead of its value, so the per-frame read of
            // alpha.value happens inside drawMeetingItemSkeleton rather than in this function.
            drawMeetingItemSkeleton(alpha, this)
        }
    }

    // Adds count skeleton rows to the lazy list
    private fun LazyListScope.addItems(count: Int) {
        // The index is not used, so every row is an identical skeleton card.
        items(
            count = count
        ) { index ->
            meetingItemSkeleton()
        }
    }

    @Composable
    private fun ColumnScope.lobbyMeetingListItemContent(item: LobbyMeetingItem) {
        // Lobby card body, top to bottom and 12dp apart: event info line, the transfer buttons for
        // item.transferAction(), then a button that runs item.action() through runAction.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            LobbyEventInfoSection(
                item.eventName(),
                item.eventFlag()
            )

            TransferActionButtonsSection(item.transferAction())

            ButtonComposables.Button(
                variant =  ButtonStyle.ButtonVariant,
                text = stringResource(R.string.zm_in_progress_lobby_btn_text_432121),
                onClick = {
                    runAction(item)
                },
                layoutType =  ButtonColors2.ButtonLayoutType
            )
        }
    }


    @Composable
    private fun drawMeetingItemSkeleton(alpha: State<Float>, cardScope: ColumnScope) {
        // Show custom loading skeleton with proper background
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Four 20dp bars at 95, 85, 80 and 70 percent width stand in for text lines of falling
            // length; all read the same alpha, so they pulse together.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.95f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .height(20.dp)
                    .background(
                        ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value),
                        RoundedCornerShape(4.dp)
                    )
            )
            // Bottom buttons skeleton
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Two 32dp squares stand in for the action icons; only the first has 8dp padding,
                // applied outside its background, which leaves an 8dp gap between the squares.
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .width(32.dp)
                        .height(32.dp)
                        .background(
                            ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value)
                        )
                )
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(32.dp)
                        .background(
                            ZmThemeLocal.localColors().current.placeholderColor().copy(alpha = alpha.value)
                        )
                )
            }
        }
    }

    /**
     * Storing the view notifies any composable or effect that reads this state.
     */
    private fun storeViewState(state: MutableState<View?>, view: View) {
        state.value = view
    }

    /**
     * Plain read of the current Float value.
     */
    private fun readFloatState(v: State<Float>): Float = v.value

    /**
     * Not clickable and not focusable, so the overlay view does not claim taps or focus from the
     * Compose content laid over it.
     */
    private fun createNonClickableFrameLayout(ctx: Context): FrameLayout = FrameLayout(ctx).apply {
        isClickable = false
        isFocusable = false
    }

    /**
     * AndroidView update hook: records the FrameLayout as the current anchor view.
     */
    private fun bindFrameLayout(state: MutableState<View?>, it: FrameLayout) {
        storeViewState(state, it)
    }

    @Composable
    private fun drawSelectionBarIcon(dimens: IconButtonDimens.Dimens, vector: ImageVector) {
        // contentDescription is null because the enclosing merged node already speaks the composed
        // description.
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(dimens.iconSize())
        )
    }

    @Composable
    fun MeetingListItem(
        meetingItem: ActionCallbacks,
        modifier: Modifier = Modifier,
        onClick: (() -> Unit)? = null
    ) {
        // Both states are created here and passed to MeetingListItemCardContent: states receives
        // the anchor view, and shouldStartTimer is the flag that gates the tooltip there.
        var shouldStartTimer = remember { mutableStateOf(false) }
        var states = remember { mutableStateOf<View?>(null) }

        LaunchedEffect(key1 = meetingItem.refreshFlag()) {
        }

        // An item is disabled only when its status is locked and it is not marked always-enabled;
        // for example, isAlwaysEnabled() = true keeps a locked item enabled.
        val hasUnexpired = !meetingItem.isAlwaysEnabled() && meetingItem.status().isLocked()
        val isEnabled = !hasUnexpired
        ZmLog.log("MeetingListItem", ",isEnabled==$isEnabled")

        // Items with highlight text get a border and a highlighted background
        val hasBorderColor = meetingItem.status().highlightText().isNotEmpty()

        // A highlighted item switches to the subtler primary fill and gets a 1dp border with the
        // card's own 12dp radius, so the outline follows the card shape; a given onClick replaces
        // onItemClick entirely.
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = if (hasBorderColor) colorResource(R.color.fill_fill_subtler_primary) else ZmThemeLocal.localColors().current.cardBackground()),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .then(
                    if (hasBorderColor) {
                        Modifier.border(
                            width = 1.dp,
                            color = ZmThemeLocal.localColors().current.borderColor(),
                            shape = RoundedCornerShape(12.dp)
                        )
                    } else {
                        Modifier
                    }
                )
                .clickable { if (onClick != null) onClick() else onItemClick(meetingItem) }
        ) {
            // When meeting is null the card has no content but is still drawn and still clickable.
            meetingItem.meeting?.let { MeetingListItemCardContent(it, isEnabled, states, shouldStartTimer) }
        }
    }

    /**
     * Copies the item state's description into the node's spoken text.
     */
    private fun applyContentDescription(itemState: MeetingListItemState, receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = itemState.description()
    }

    // Leaves the semantics empty
    private fun clearSemanticsOnly(receiver: SemanticsPropertyReceiver) {
    }


    @Composable
    private fun IconButtonWithPrism(
        painter: Painter,
        contentDescription: String,
        callback: () -> Unit
    ) {
        // The clickable Box wraps its 20dp icon with no minimum size of its own, so the tap target
        // is 20dp.
        Box(
            modifier = Modifier.clickable { callback() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                modifier = Modifier.size(20.dp),
                painter = painter,
                contentDescription = contentDescription,
            )
        }
    }

    @Composable
    private fun MeetingHostInfoSection(hostInfo: MeetingHostInfo, isMultipleSelect: Boolean) {
        // The second parameter only drives the alpha: full opacity when true, 0.72 when false;
        // MeetingListItemCardContent passes the item's enabled flag here.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ZmText(
                text = hostInfo.hostName(),
                style = TextStyles.TextStyle2,
                fontSize = 14.sp,
                color = ZmThemeLocal.current.t2().copy(alpha = if (isMultipleSelect) 1f else 0.72f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The participant part appears only for a positive count: exactly 1 uses the singular
            // string, and any other count, such as 3, uses the count string with that number as
            // its argument.
            if (hostInfo.participantCount() > 0) {
                Text(
                    text = " · ",
                    fontSize = 14.sp,
                    color = ZmThemeLocal.current.t2()
                        .copy(alpha = if (isMultipleSelect) 1f else 0.72f)
                )
                ZmText(
                    text = if (hostInfo.participantCount() == 1) stringResource(
                        R.string.zm_meeting_list_plist_one_981625, hostInfo.participantCount()
                    ) else stringResource(
                        id = R.string.zm_meeting_list_plist_count_981625, hostInfo.participantCount()
                    ),
                    style = TextStyles.TextStyle2,
                    fontSize = 14.sp,
                    color = ZmThemeLocal.current.t2()
                        .copy(alpha = if (isMultipleSelect) 1f else 0.72f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Takes a View and does nothing with it.
     */
    private fun emptyAction(it: View) {
    }


    /**
     * Bottom row of a meeting list item: text buttons on the left, and the chat,
     * AI Companion and more-options icons with their popups on the right.
     */
    @Composable
    private fun BottomBtnViewSelection(
        actions: ActionHolder,
        setVisible: (View) -> Unit = {},
    ) {
        // Three independent popup flags: isVideoMenuVisible controls the popup under the
        // more-options icon, isAiMenuVisible the one under the AI companion icon, and
        // isChatMenuVisible the chat popup.
        var isVideoMenuVisible by remember { mutableStateOf(false) }
        var isAiMenuVisible by remember { mutableStateOf(false) }
        var isChatMenuVisible by remember { mutableStateOf(false) }

        Box(modifier = Modifier.fillMaxWidth()) {
        // Lies beneath the row, filling the Box. Its view is reported through setVisible.
        AndroidView(
            factory = { createNonClickableFrameLayout(it) },
            modifier = Modifier.matchParentSize(),
            update = { setVisible(it) }
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, false) lets the text buttons take the remaining width without forcing the
            // icon group off the row's end.
            Row(
                modifier = Modifier.weight(1f, false),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // fullWidth is true when a primary or secondary button is marked visible; it
                // suppresses both the video item and the default button, so the default button
                // only acts as a fallback.
                val fullWidth = actions.primaryButton().isVisible() || actions.secondaryButton().isVisible()
                if (!fullWidth && actions.videoItem().isVisible()) moreOptionsVideoItem(actions.videoItem())

                // The default button is only shown when neither of the other two buttons is
                if (actions.defaultButton().isVisible() && !fullWidth &&
                    !StringUtils.isEmpty(actions.defaultButton().text())
                ) {
                    // The label passes through safeString after the isEmpty check, and onClick
                    // uses ?.invoke(), so a button without a handler does nothing when tapped.
                    Button(
                        text = StringUtils.safeString(actions.defaultButton().text()),
                        style = ButtonStyle.Normal,
                        variant = ButtonColors2.Primary,
                        isLoading = actions.defaultButton().isLoading(),
                        onClick = { actions.defaultButton().onClick()?.invoke() }
                    )
                }

                // Primary and secondary are checked independently, so both can appear side by
                // side, 8dp apart.
                if (actions.primaryButton().isVisible() && !StringUtils.isEmpty(actions.primaryButton().text())) {
                    Button(
                        text = StringUtils.safeString(actions.primaryButton().text()),
                        style = ButtonStyle.Normal,
                        variant = ButtonColors2.Primary,
                        isLoading = actions.primaryButton().isLoading(),
                        onClick = { actions.primaryButton().onClick()?.invoke() }
                    )
                }

                if (actions.secondaryButton().isVisible() && !StringUtils.isEmpty(actions.secondaryButton().text())) {
                    // The secondary button uses the Alt variant and passes no isLoading flag.
                    Button(
                        text = StringUtils.safeString(actions.secondaryButton().text()),
                        style = ButtonStyle.Normal,
                        variant = ButtonColors2.Alt,
                        onClick = { actions.secondaryButton().onClick()?.invoke() }
                    )
                }
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // hasActionIcons gates the whole icon group before each icon's own visibility
                // check.
                if (actions.hasActionIcons()) {
                    if (actions.chatButton().isVisible()) {
                        // Read at composition: when the chat menu has options a tap opens the chat
                        // popup, otherwise the chat button's own handler runs at once.
                        val aicData = actions.chatMenu().hasOptions()
                        Image(
                            painter = painterResource(R.drawable.zm_meetinglist_chat),
                            contentDescription = stringResource(R.string.zm_mi_chat),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .size(20.dp)
                                .clickable {
                                    if (aicData) {
                                        isChatMenuVisible = true
                                    } else {
                                        actions.chatButton().onClick()?.invoke()
                                    }
                                }
                        )
                        // The popup is composed next to the icon on every pass, but it shows only
                        // while isChatMenuVisible is true, and its dismiss lambda sets that flag
                        // back to false.
                        AicMenuOptionsPopup(isChatMenuVisible, { isChatMenuVisible = false }, actions.chatMenu())
                    }

                    if (actions.aiCompanionButton().isVisible()) {
                        Box(contentAlignment = Alignment.TopStart) {
                            Image(
                                painter = painterResource(R.drawable.zm_meetinglist_aic),
                                contentDescription = stringResource(R.string.zm_ai_companion_576027),
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .size(20.dp)
                                    .clickable { isAiMenuVisible = true }
                            )
                            // The AI companion icon reuses MoreOptionsPopup, so it shows the fixed
                            // copy, edit, delete and cancel entries bound to aiCompanionMenu().
                            MoreOptionsPopup(
                                isAiMenuVisible,
                                { isAiMenuVisible = false },
                                actions.aiCompanionMenu()
                            )
                        }
                    }

                    if (actions.moreOptionsMenu().isVisible()) {
                        Box(contentAlignment = Alignment.TopStart) {
                            Icon(
                                painter = painterResource(R.drawable.icon_more_option_boroom),
                                contentDescription = stringResource(R.string.zm_accessibility_option_action_317830),
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable {
                                        // The visibility check is repeated at tap time, inside the
                                        // click handler.
                                        if (actions.moreOptionsMenu().isVisible()) isVideoMenuVisible = true
                                    },
                                tint = ZmThemeLocal.current.iconColor()
                            )
                            // The more-options icon opens the three-slot popup,
                            // chatMenuOptionsPopup, fed with moreOptionsMenu().
                            chatMenuOptionsPopup(
                                isVideoMenuVisible,
                                { isVideoMenuVisible = false },
                                actions.moreOptionsMenu()
                            )
                        }
                    }
                }
            }
        }
        }
    }


    @Composable
    fun TransferMeetingListItem(transferItem: CrossBannerItem, modifier: Modifier = Modifier) {
        // Transfer banner card: the same 12dp corners, 2dp elevation and outer padding as the
        // lobby card, holding only TransferActionButtonsSection.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = ZmThemeLocal.localColors().current.cardBackground()
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
        ) {
            TransferActionButtonsSection(transferItem)
        }
    }

    /**
     * Invokes the given lambda directly.
     */
    private fun invokeCallback(callback: () -> Unit) {
        callback.invoke()
    }

    @Composable
    fun MeetingListView(
        meetingItems: List<MeetingItem>,
        modifier: Modifier = Modifier,
        listState: LazyListState = rememberLazyListState(),
        itemContent: (@Composable () -> Unit)? = null
    ) {
        // Lazy list of sections, 8dp apart; addLabelItems adds the rows with the optional
        // itemContent, and the default listState is remembered, so scroll position survives
        // recomposition.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            addLabelItems(meetingItems, itemContent, this)
        }
    }

    @Composable
    private fun AicMenuOptionsPopup(
        show: Boolean,
        onDismiss: () -> Unit,
        menuOptions: MenuOptions,
    ) {
        // mergeDescendants = false with an empty block keeps each menu entry as its own
        // accessibility node instead of one merged popup node.
        val modifier = Modifier.semantics(mergeDescendants = false) { clearSemanticsOnly(this) }
        val containerColor = ZmThemeLocal.localColors().current.menuBackground()
        // The item builder receives the popup's ColumnScope and passes it to aicMenuItems, so the
        // items are laid out in the popup's column.
        MenuComposables.menuPopup(modifier, show, onDismiss, containerColor, { aicMenuItems(menuOptions, onDismiss, this) })
    }

    @Composable
    private fun aicMenuItems(menuOptions: MenuOptions, onDismiss: () -> Unit, scope: ColumnScope) {
        with(scope) {
            // Entries with a null or empty accessibility name are skipped entirely, not just left
            // unlabeled.
            menuOptions.items().forEach { callbacks ->
                if (!StringUtils.isNullOrEmpty(callbacks.accessibilityName())) {
                    // The accessibility name fills the string's format argument while the visible
                    // text is callbacks.label(), so spoken and shown text can differ.
                    val buttonLabel = stringResource(R.string.zm_accessibility_button_99142, callbacks.accessibilityName())
                    val modifier = Modifier.semantics(mergeDescendants = false) {
                        applyButtonSemantics(buttonLabel, this)
                    }
                    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                        // A tap runs the entry's action and then onDismiss through invokeBoth,
                        // closing the popup after the choice.
                        MenuComposables.menuItem(
                            variant = ButtonVariants.ButtonVariant.Default,
                            label = callbacks.label(),
                            onClick = {
                                invokeBoth(callbacks, onDismiss)
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun MeetingRoomInfoSection(roomInfo: MeetingRoomInfo, enabled: Boolean) {
        // One alpha value is shared by the icon and the text, so both dim together when the item
        // is disabled.
        val alpha = if (enabled) 1f else 0.72f

        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.zm_leading_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = ZmThemeLocal.localColors().current.secondaryText().copy(alpha = alpha)
            )
            Spacer(modifier = Modifier.width(6.dp))
            ZmText.text(
                style = TextStyles.TextStyle2.Body,
                text = roomInfo.roomName(),
                color = ZmThemeLocal.localColors().current.secondaryText().copy(alpha = alpha),
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    /**
     * Action first, then after; the menu entries pass their dismiss callback as after.
     */
    private fun invokeBoth(callbacks: CallbackHolder, after: () -> Unit) {
        callbacks.action().invoke()
        after.invoke()
    }

    /**
     * Runs the lobby item's action; the lobby card's bottom button calls this.
     */
    private fun runAction(item: LobbyMeetingItem) {
        item.action().invoke()
    }

    /**
     * 会议列表分组：header + 会议列表或无事件空态。
     *
     * trailingContent 仅在 TODAY 分组中展示：
     * - 有会议时，插入于当前时间对应位置的会议之前（或最后一项之后）；
     * - 无会议时，插入于无事件空态之前。
     */
    @Composable
    fun meetingListSection(
        labelData: MeetingItem,
        modifier: Modifier = Modifier,
        trailingContent: @Composable (() -> Unit)? = null,
    ) {
        // Trailing content needs both a non-null lambda and the TODAY label type; any other
        // section ignores it.
        val isTodaySection = labelData.labelType == MeetingLabelType.TODAY
        val showTrailingContent = trailingContent != null && isTodaySection
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header（区间标题区）
            MeetingLabelHeader(
                label = labelData.label,
                modifier = Modifier.fillMaxWidth(),
            )

            // 显示事件列表或无事件空态
            if (labelData.hasEvents) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The events are copied to a List once per events instance; because remember
                    // is keyed on labelData.events, a new events object triggers a fresh copy.
                    val lastIndexWithoutCurrentTime = remember(labelData.events) {
                        labelData.events.toList()
                    }
                    // Computed only when the list or the flag changes, so
                    // System.currentTimeMillis() is sampled at that moment and the insertion point
                    // stays put as time passes; -1 never matches an index.
                    val currentTimeIndex = remember(lastIndexWithoutCurrentTime, showTrailingContent) {
                        when {
                            showTrailingContent -> indexOfCurrentMeeting(
                                lastIndexWithoutCurrentTime,
                                System.currentTimeMillis(),
                            )
                            else -> -1
                        }
                    }

                    // 根据是否为 TODAY 或 trailingContent 是否存在，合并为 list 项或 trailingContent
                    lastIndexWithoutCurrentTime.forEachIndexed { index, eventItem ->
                        if (showTrailingContent && index == currentTimeIndex) {
                            // Example: with currentTimeIndex 1 over three events, event 0 is
                            // drawn, then the trailing content, then events 1 and 2.
                            trailingContent?.invoke()
                        }
                        // Each row's tap goes to eventItem.onClick(), bypassing MeetingListItem's
                        // onItemClick fallback.
                        MeetingListItem(
                            meetingItem = eventItem,
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                eventItem.onClick()
                            },
                        )
                    }

                    // 边界 hard case：currentTimeIndex == lastIndexWithoutCurrentTime.size()，即 currentTimeIndex ==“最后一项之后”。
                    // 不能只靠 index 命中来插入。
                    if (showTrailingContent && currentTimeIndex == lastIndexWithoutCurrentTime.size) {
                        // Example: when all three events ended before now the index is 3, which
                        // the loop never reaches, so the content is appended after event 2.
                        trailingContent?.invoke()
                    }
                }
            } else {
                // items 为空 => 仍渲染 header 与无事件空态
                if (showTrailingContent) {
                    // With no events the trailing content still comes first, above the no-events
                    // message.
                    trailingContent?.invoke()
                }

                // 16dp spacers above and below give the no-events message room inside the section.
                Spacer(modifier = Modifier.height(16.dp))
                ZmText(
                    style = TextStyles.Regular,
                    text = stringResource(id = R.string.zm_meeting_list_no_events_981625),
                    color = ZmThemeLocal.current.t2().copy(alpha = 0.72f),
                    fontSize = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    /**
     * 聊天菜单选项弹窗。
     */
    @Composable
    private fun chatMenuOptionsPopup(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        chatCallback: ChatMenuCallback,
    ) {
        ZmPopupMenu(
            modifier = Modifier.semantics {
                // isTraversalGroup makes a screen reader visit all of the menu's entries together
                // before moving on.
                isTraversalGroup = true
            },
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            backgroundColor = ZmThemeLocal.current.menuBackground(),
            content = { chatMenuOptionsPopup(chatCallback, onDismissRequest, this) },
        )
    }


    /**
     * Menu content with up to three options, each shown only when its text is not empty.
     * The first option is followed by a divider.
     */
    @Composable
    private fun chatMenuOptionsPopup(
        mCallback: CallbackHolder,
        callback: () -> Unit,
        columnScope: ColumnScope
    ) {
        // Slot 1 runs its action and then closes the menu through invokeBoth, carries an icon, and
        // is followed by a divider only when it shows.
        if(!StringUtils.isEmpty(mCallback.primaryText)) {
            val accMark = stringResource(R.string.zm_accessibility_button_99142, mCallback.primaryText)
            Box(
                modifier = Modifier.semantics(mergeDescendants = false) {
                    setPrimaryButtonLabel(accMark, this)
                },
                contentAlignment = Alignment.TopStart
            ) {
                MenuComposables.menuItem(ButtonVariants.ButtonVariant, mCallback.primaryText, { invokeBoth(mCallback, callback) }, icon = SkeletonContent.IconVariant.create())
            }
            HorizontalDivider(color = ZmThemeLocal.current.dividerColor, thickness = 1.dp)
        }

        if(!StringUtils.isEmpty(mCallback.secondaryText)) {
            val accForward = stringResource(R.string.zm_accessibility_button_99142, mCallback.secondaryText)
            Box(
                modifier = Modifier.semantics(mergeDescendants = false) {
                    setSecondaryButtonLabel(accForward, this)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Slot 2 goes through dismissAndInvoke: the holder's onDismiss fires, then the
                // popup's dismiss callback; the holder's own action is not run from here.
                MenuComposables.menuItem(ButtonVariants.ButtonVariant, mCallback.secondaryText, { dismissAndInvoke(mCallback, callback) })
            }
        }

        if(!StringUtils.isEmpty(mCallback.tertiaryText)) {
            val accPin = stringResource(R.string.zm_accessibility_button_99142, mCallback.tertiaryText)
            Box(
                modifier = Modifier.semantics(mergeDescendants = false) {
                    setTertiaryButtonLabel(accPin, this)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Slot 3 passes the same holder and dismiss callback to invokeAfterDismiss.
                MenuComposables.menuItem(ButtonVariants.ButtonVariant, mCallback.tertiaryText, { invokeAfterDismiss(mCallback, callback) })
            }
        }
    }

    @Composable
    private fun LobbyEventInfoSection(text: String, txtImportant: Boolean) {
        // Icon, fixed title, a 4dp dot and the event name, all at full opacity when txtImportant
        // is true and 0.72 otherwise; with an empty name, the row ends with the dot and an 8dp
        // gap.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.zm_settings_events_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f)
            )
            Spacer(modifier = Modifier.width(6.dp))
            ZmText(
                style = TextStyles.TextStyle2,
                text = stringResource(R.string.zm_ze_meeting_info_title_503540),
                color = ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f),
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .size(4.dp)
                    .clip(CircleShape)
                    .background(
                        ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f)
                    )
            )
            Spacer(modifier = Modifier.width(8.dp))
            if (text.isNotEmpty()) {
                ZmText(
                    style = TextStyles.TextStyle2,
                    text = text,
                    color = ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Runs the action held by the callback set.
     */
    private fun runAction(callbacks: ActionCallbacks) {
        callbacks.action.invoke()
    }


    @Composable
    private fun ColumnScope.MeetingListItemCardContent(
        item: MeetingItem,
        enabled: Boolean,
        anchorViewState: MutableState<View?>,
        showGuideState: MutableState<Boolean>
    ) {
        // Delegated properties: writing anchorView writes anchorViewState, the same state object
        // that MeetingListItem owns, and reading showGuide reads showGuideState.
        var anchorView by anchorViewState
        val showGuide by showGuideState

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            MeetingTitleSection(item.title, enabled)
            meetingUpcomingSection(item.subtitle, enabled)
            if (item.statusInfo.isVisible) {
                MeetingHostInfoSection(item.statusInfo, enabled)
            }
            // Room info takes precedence: the detail line is shown only when there is no extra
            // info and the detail has content.
            if (item.hasExtraInfo) {
                MeetingRoomInfoSection(item.extraInfo, enabled)
            } else if (item.detailInfo.hasContent) {
                aiCompanionButton(item.detailInfo)
            }
            if (item.footerInfo.isVisible) {
                MeetingJoinersSection(item.footerInfo)
            }
            if (item.recordingSummary.shouldShow) {
                // Keeps the summary view as the anchor for the guide below
                val onAnchorViewReady = remember { { view: View -> anchorView = view } }
                BottomBtnViewSelection(item.recordingSummary, onAnchorViewReady)
            }
        }

        // The tooltip is attached only after the guide flag is true and an anchor view has been
        // stored.
        if (showGuide && anchorView != null) {
            val guideTitle = stringResource(R.string.zm_meeting_voice_recording_summary_guild_title_893176)
            val guideContent = stringResource(R.string.zm_meeting_voice_recording_summary_guild_content_893176)
            // LaunchedEffect(Unit) runs once while this block stays in composition; it leaves when
            // showGuide turns false or the anchor clears, and runs again when the block returns.
            // TooltipCompat joins title and content with a newline.
            LaunchedEffect(Unit) {
                anchorView?.let { view ->
                    TooltipCompat.setTooltipText(view, "$guideTitle\n$guideContent")
                }
            }
        }
    }

    @Composable
    private fun TransferDeviceSection(
        iconRes: Int,
        text: String
    ) {
        // Device line for the transfer card: a 20dp icon and one ellipsized line of text, both in
        // the secondary content color, 8dp apart.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = LocalZmColors.current.secondaryContent
            )
            Spacer(modifier = Modifier.width(8.dp))
            ZmText(
                ZmTextStyle.Body,
                text,
                color = LocalZmColors.current.secondaryContent,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    /**
     * Writes the given text as the node's spoken description.
     */
    private fun applyContentDescription(description: String, semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = description
    }
}

/**
 * Stores the view in the receiver state, as storeViewState does, but as a top-level extension.
 */
private fun MutableState<View?>.bindViewState(view: View) {
    value = view
}

// Empty block for clearAndSetSemantics: the node keeps no semantics.
private fun SemanticsPropertyReceiver.clearSemantics() {
}

/*
 * Renders the host settings page with a transcript switch and, for My Notes meetings, a
 * participant-access dropdown, all driven by the controller's uiState flow. Taps flow back to the
 * controller through onToggleTranscribeInMyNotes and onParticipantAccessSelected. The dropdown row
 * and its indicator icon report their window positions and sizes into state remembered by the
 * page. A PopupPositionProvider reads those values to place the option card under the row. Until
 * the first layout pass reports them, the positions are zero, so the popup is only placed
 * correctly once the row has been laid out.
 */
package us.zoom.component.businessline.meeting.feature.mynotes.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.SettingsItemContainer
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.settingsDivider
import us.zoom.proguard.LocalZmColors
import us.zoom.proguard.MyNotesSettingController
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmDimens
import us.zoom.proguard.ZmIcons
import us.zoom.proguard.ZmPageSpacing
import us.zoom.proguard.ZmSwitch
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmTheme
import us.zoom.proguard.zmImageVector
import us.zoom.videomeetings.R

/**
 * Entry composable for the page; it owns the dropdown open flag and the measured geometry that the
 * popup needs, while every setting value comes from controller.uiState.
 */
@Composable
fun ZmMyNotesHostSettingPage(controller: MyNotesSettingController, modifier: Modifier = Modifier) {
    val state by controller.uiState.collectAsStateWithLifecycle()
    // Flipped by each tap on the dropdown row, and set to false on dismiss or after an option is
    // picked.
    val dropdownExpanded = remember { mutableStateOf(false) }
    // Row window position, row height, icon window position and icon width, filled in by the row's
    // onRowPositioned and onIconPositioned callbacks; all stay at zero until layout runs.
    val viewWindow = remember { mutableStateOf(Offset.Zero) }
    val viewStartWindow = remember { mutableFloatStateOf(0f) }
    val startWindow = remember { mutableStateOf(Offset.Zero) }
    val offsetRatio = remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current
    // The 280.dp here equals the fixed width of ZmMyNotesHostSettingDropdownCard, so subtracting
    // it from the icon's right edge lines the card's right edge up with the icon; at density 3 it
    // is 840 px.
    val maxDropdownHeightPx = with(density) { 280.dp.roundToPx() }

    // Places the dropdown just below the row, with its right edge aligned to the indicator icon's right edge.
    val popupPositionProvider = remember(viewWindow.value, viewStartWindow.floatValue, startWindow.value, offsetRatio.floatValue, maxDropdownHeightPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Example: icon at x = 900 px with width 60 px and 840 px card width gives x = 900
                // + 60 - 840 = 120; anchorBounds and popupContentSize are ignored.
                val x = (startWindow.value.x + offsetRatio.floatValue - maxDropdownHeightPx).toInt()
                // Example: row top at y = 500 px with height 150 px gives y = 650, directly under
                // the row.
                val y = (viewWindow.value.y + viewStartWindow.floatValue).toInt()
                return IntOffset(x, y)
            }
        }
    }

    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ZmPageSpacing.horizontalPadding(), vertical = ZmPageSpacing.verticalPadding()),
            verticalArrangement = Arrangement.spacedBy(ZmPageSpacing.verticalPadding()),
        ) {
            // When showTranscriptSetting is false the column stays empty and neither the switch
            // nor the dropdown row is shown.
            if (state.showTranscriptSetting) {
                ZmMyNotesHostSettingCard {
                    // Picks one of four titles from the two flags: My Notes or voice notes, each
                    // in a webinar or meeting wording.
                    val title = if (state.isMyNotes) {
                        if (state.isWebinar) {
                            stringResource(R.string.zm_mynotes_webinar_option_allow_participants_transcript_1303807)
                        } else {
                            stringResource(R.string.zm_mynotes_conf_option_allow_participants_transcript_1303807)
                        }
                    } else {
                        if (state.isWebinar) {
                            stringResource(R.string.zm_voice_notes_webinar_host_tool_allow_1142933)
                        } else {
                            stringResource(R.string.zm_voice_notes_meeting_host_tool_allow_1142933)
                        }
                    }
                    ZmMyNotesHostSettingSwitchRow(
                        title = title,
                        subtitle = state.transcriptDescription,
                        enabled = state.isTranscriptToggleEnabled,
                        checked = state.isTranscriptOn,
                        onCheckedChange = controller::onToggleTranscribeInMyNotes,
                    )
                    // The access dropdown exists only for My Notes in a non-webinar meeting, so
                    // only this case reports positions for the popup.
                    if (state.isMyNotes && !state.isWebinar) {
                        settingsDivider()
                        ZmMyNotesHostSettingDropdownRow(
                            title = stringResource(R.string.zm_mynotes_host_participant_access_1303807),
                            value = state.participantAccessOptions.getOrNull(state.selectedAccessIndex) ?: "",
                            enabled = state.isParticipantAccessEnabled,
                            onClick = { dropdownExpanded.value = !dropdownExpanded.value },
                            onRowPositioned = { position, height ->
                                viewWindow.value = position
                                viewStartWindow.floatValue = height
                            },
                            onIconPositioned = { position, width ->
                                startWindow.value = position
                                offsetRatio.floatValue = width
                            },
                        )
                    }
                }
            }
        }

        // All three conditions must hold, so the popup is not shown while the transcript is off,
        // even if dropdownExpanded is true.
        if (state.isMyNotes && dropdownExpanded.value && state.isTranscriptOn) {
            Popup(
                popupPositionProvider = popupPositionProvider,
                onDismissRequest = { dropdownExpanded.value = false },
                properties = PopupProperties(focusable = true),
            ) {
                ZmMyNotesHostSettingDropdownCard(
                    list = state.participantAccessOptions,
                    selectedIndex = state.selectedAccessIndex,
                    enabled = state.isParticipantAccessEnabled,
                    onSelected = { index ->
                        dropdownExpanded.value = false
                        controller.onParticipantAccessSelected(index)
                    },
                )
            }
        }
    }
}


/**
 * Popup card listing the participant access options, separated by dividers.
 */
@Composable
private fun ZmMyNotesHostSettingDropdownCard(
    list: List<String>,
    selectedIndex: Int,
    enabled: Boolean,
    onSelected: (Int) -> Unit,
) {
    // The fixed 280.dp width must stay equal to the 280.dp subtracted in the popup's x
    // calculation, or the right edges no longer line up.
    ZmMyNotesHostSettingCard(
        modifier = Modifier.width(280.dp),
        background = LocalZmColors.current.popupBackground,
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 8.dp)
        ) {

            // Dividers go only between options: with three options, a divider follows indices 0
            // and 1 but not 2; an empty list leaves only the vertical padding.
            list.forEachIndexed { index, option ->
                val isSelected = index == selectedIndex

                ZmMyNotesHostSettingDropdownOption(
                    index = index,
                    count = list.size,
                    text = option,
                    selected = isSelected,
                    enabled = enabled,
                    onClick = { onSelected(index) },
                )

                if (index < list.lastIndex) {
                    settingsDivider()
                }
            }
        }
    }
}

/**
 * Row with a title, an optional subtitle and a switch, where the whole row is one toggle target.
 */
@Composable
private fun ZmMyNotesHostSettingSwitchRow(
    title: String,
    subtitle: String?,
    enabled: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The toggleable sits on the whole row, so tapping anywhere toggles; when enabled is false the
    // row ignores taps.
    SettingsItemContainer(
        Modifier.toggleable(
            value = checked,
            enabled = enabled,
            role = Role.Switch,
            // The callback receives the current checked value.
            onValueChange = { onCheckedChange(checked) },
        ),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                ZmText(
                    style = TextStyles.Regular,
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = if (enabled) LocalZmColors.current.textPrimary else LocalZmColors.current.textDisabled,
                )
                // A null onCheckedChange leaves the row's toggleable as the only handler for taps
                // here.
                ZmSwitch(
                    checked = checked,
                    onCheckedChange = null,
                    enabled = enabled,
                )
            }
            // A null, empty or whitespace-only subtitle is left out, so there is no extra top
            // padding.
            if (!subtitle.isNullOrBlank()) {
                ZmText(
                    style = TextStyles.Small,
                    text = subtitle,
                    modifier = Modifier.padding(top = 8.dp),
                    color = if (enabled) LocalZmColors.current.textSecondary else LocalZmColors.current.textDisabled,
                )
            }
        }
    }
}

/**
 * Clickable row that shows the current access choice and reports its own and its icon's geometry,
 * which the page uses to place the popup.
 */
@Composable
private fun ZmMyNotesHostSettingDropdownRow(
    title: String,
    value: String,
    enabled: Boolean,
    onClick: () -> Unit,
    onRowPositioned: (Offset, Float) -> Unit,
    onIconPositioned: (Offset, Float) -> Unit,
) {
    // The position callback comes before clickable and does not depend on enabled, so positions
    // are still reported while the row is disabled.
    SettingsItemContainer(
        Modifier
            .fillMaxWidth()
            // Reports the row's window position and height.
            .onGloballyPositioned { onRowPositioned(it.positionInWindow(), it.size.height.toFloat()) }
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
    ) {
        ZmText(
            style = TextStyles.Regular,
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(end = 4.dp),
            color = if (enabled) LocalZmColors.current.textPrimary else LocalZmColors.current.textDisabled,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // With weights 1 and 2, the value column takes two thirds of the width left after the
        // icon, and the title takes one third.
        Column(
            modifier = Modifier.weight(2f),
            horizontalAlignment = Alignment.End,
        ) {
            ZmText(
                style = TextStyles.Regular,
                text = value,
                modifier = Modifier.padding(end = 2.dp),
                color = if (enabled) LocalZmColors.current.textSecondary else LocalZmColors.current.textDisabled,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        // The icon's right edge is the anchor that the page aligns the popup card to.
        Icon(
            painter = painterResource(R.drawable.zm_icon_pop_up_menu_indicator),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                // Reports the icon's window position and width.
                .onGloballyPositioned { onIconPositioned(it.positionInWindow(), it.size.width.toFloat()) },
            tint = if (enabled) ZmTheme.colors.textSecondary else ZmTheme.colors.textDisabled,
        )
    }
}

/**
 * One radio-style option in the popup, exposed to accessibility as a single node.
 */
@Composable
private fun ZmMyNotesHostSettingDropdownOption(
    index: Int,
    count: Int,
    text: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val isSelected = selected
    // Example: text "Option B" at index 1 in a list of 3 becomes "Option B, 2 of 3", since index
    // is zero-based.
    val semanticsDescription = "$text, ${index + 1} of $count"

    // clearAndSetSemantics drops the child text and check icon semantics and replaces them with
    // this one description, role, selected state and click action.
    SettingsItemContainer(
        Modifier
            .selectable(
                selected = isSelected,
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .clearAndSetSemantics {
                contentDescription = semanticsDescription
                role = Role.RadioButton
                this.selected = isSelected
                if (!enabled) {
                    disabled()
                }
                // Returning true tells the accessibility service that the click was handled.
                this.onClick {
                    onClick()
                    true
                }
            },
        ZmDimens.settingsItemHorizontalPadding,
        8.dp,
        8.dp,
    ) {
        Box(
            modifier = Modifier.size(20.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The empty 20.dp box stays in place when not selected, so option texts line up
            // whether or not they show the check.
            if (isSelected) {
                Icon(
                    imageVector = zmImageVector(ZmIcons.Check),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = ZmTheme.colors.iconAccent,
                )
            }
        }
        ZmText(
            style = TextStyles.Small,
            text = text,
            modifier = Modifier.weight(1f),
            color = if (enabled) LocalZmColors.current.textPrimary else LocalZmColors.current.textDisabled,
        )
    }
}

/**
 * Rounded card wrapper shared by the settings list and the popup; the caller's modifier comes
 * before fillMaxWidth, so a width(280.dp) passed in keeps the card at 280.dp.
 */
@Composable
private fun ZmMyNotesHostSettingCard(
    modifier: Modifier = Modifier,
    background: Color = LocalZmColors.current.cardBackground,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(background, RoundedCornerShape(10.dp)),
    ) {
        content()
    }
}

/*
 * Builds the Compose rows of a meeting settings list and a balance slider section.
 * meetingSettingsListContainer walks a list of SettingsItemModel values, picks a row composable by
 * each model's runtime type, and adds a divider after a row when the model asks for one. Every row
 * is laid out inside SettingsItemContainer, which gives a shared minimum height, padding and
 * spacing, while the modifier passed in carries the row's click, toggle or select behaviour and
 * semantics. ZmBalanceVolumeSection wraps a view-based slider in AndroidView and keeps a Compose
 * integer state in step with it, so the two percentage labels update while dragging but the caller
 * hears of a new value only when a touch ends.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.material.slider.Slider
import kotlin.math.roundToInt
import us.zoom.prism.slider.ZMPrismSlider
import us.zoom.proguard.Back
import us.zoom.proguard.Bluetooth
import us.zoom.proguard.BluetoothItemModel
import us.zoom.proguard.Check
import us.zoom.proguard.ChevronRight
import us.zoom.proguard.LocalZmColors
import us.zoom.proguard.PrimaryItemModel
import us.zoom.proguard.RadioOptionItemModel
import us.zoom.proguard.SelectorItemModel
import us.zoom.proguard.SettingsItemModel
import us.zoom.proguard.SpacingTokens
import us.zoom.proguard.SwitchItemModel
import us.zoom.proguard.Toolbar
import us.zoom.proguard.ZMIcons
import us.zoom.proguard.ZMLabel
import us.zoom.proguard.ZMRichText
import us.zoom.proguard.ZMSwitch
import us.zoom.proguard.ZMText
import us.zoom.proguard.ZMTypography
import us.zoom.proguard.ZmSettingsLocalTheme
import us.zoom.proguard.ZmTheme
import us.zoom.proguard.ZmThemeMode
import us.zoom.videomeetings.R

/**
 * Base spacing values; the getters below return them, so SettingItemSmallSpacing yields 8.dp and
 * SettingItemLargeSpacing yields 16.dp.
 */
internal val smallSpacing = 8.dp
internal val largeSpacing = 16.dp

internal val SettingItemSmallSpacing: Dp get() = smallSpacing
internal val SettingItemLargeSpacing: Dp get() = largeSpacing

/**
 * Design-time preview of a bare container holding one text that takes all the spare width through
 * weight(1f).
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewSettingsItem() {
    ZmSettingsLocalTheme(ZmThemeMode.Light) {
        SettingsItemContainer {
            ZMText(
                style = ZMTypography.LabelLargeMedium,
                text = "Settings item",
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Preview of a selector-like row, where the weighted text pushes the 24.dp chevron to the end.
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewSelectorItem() {
    ZmSettingsLocalTheme(ZmThemeMode.Light) {
        SettingsItemContainer {
            ZMText(
                style = ZMTypography.LabelLargeMedium,
                text = "Selector item",
                modifier = Modifier.weight(1f),
            )
            Icon(
                imageVector = ZMIcons.AutoMirrored.ChevronRight,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
        }
    }
}

/**
 * Shared row shell for every row below. The content runs in RowScope so callers can use weight,
 * and the inner Row fills the width, is at least minHeight tall, centres children vertically and
 * spaces them by SpacingTokens.itemSpacing.
 */
@Composable
fun SettingsItemContainer(
    modifier: Modifier = Modifier,
    minHeight: Dp = SpacingTokens.itemMinHeight,
    horizontalPadding: Dp = SpacingTokens.itemPadding,
    verticalPadding: Dp = SpacingTokens.itemPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier goes on this outer Box rather than on the Row, so a background, click
    // area or semantics set by a caller covers the padding as well.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .padding(horizontal = horizontalPadding, vertical = verticalPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.itemSpacing),
            content = content,
        )
    }
}

/**
 * Toolbar with a back icon for a sub-page. The back control's accessibility label comes from a
 * string resource, and the title is start-aligned because centerTitle is false.
 */
@Composable
internal fun subSettingTitleBar(title: String, onBack: () -> Unit) {
    Toolbar(
        navIcon = ZMIcons.Default.Back,
        title = title,
        onClickNavIcon = onBack,
        navContentDescription = stringResource(R.string.zm_btn_back),
        centerTitle = false,
    )
}

/**
 * Hairline divider, 0.5.dp thick, in the theme divider colour. The start padding indents it, 16.dp
 * by default, and its end runs to the full width.
 */
@Composable
internal fun settingsDivider(
    horizontalIndent: Dp = 16.dp,
) {
    val color = LocalZmColors.current.divider
    val thickness = 0.5.dp
    HorizontalDivider(
        modifier = Modifier.padding(start = horizontalIndent),
        thickness = thickness,
        color = color
    )
}

/**
 * Draws the items top to bottom inside one filled card with 10.dp rounded corners, choosing each
 * row composable by the model's runtime type.
 */
@Composable
fun meetingSettingsListContainer(modifier: Modifier = Modifier, items: List<SettingsItemModel>) {
    Column(
        modifier = modifier.fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = LocalZmColors.current.containerBackground,
                shape = RoundedCornerShape(10.dp),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        items.forEachIndexed { index, listItem ->
            when (listItem) {
                is RadioOptionItemModel -> SettingsRadioOptionItem(listItem)
                is SwitchItemModel -> SettingsSwitchItem(listItem)
                is PrimaryItemModel -> SettingPrimaryItem(listItem)
                is SelectorItemModel -> SettingsSelectorItem(listItem)
                is BluetoothItemModel -> SettingsBluetoothItem(listItem)
            }
            // A row gets a divider only if it asks for one and is not the last row. With three
            // items, indexes 0 and 1 may get dividers but index 2 never does, so the card never
            // ends in a line. An empty list draws just the empty card.
            if (listItem.showDivider && (index < items.lastIndex)) {
                settingsDivider()
            }
        }
    }
}

/**
 * Navigation-style row in which the whole row is one button that calls item.onClick. Both icons
 * get an empty description, so the title is the row's only text.
 */
@Composable
private fun ColumnScope.SettingPrimaryItem(item: PrimaryItemModel) {
    SettingsItemContainer(
        modifier = Modifier.clickable(
            role = Role.Button,
            onClick = { item.onClick() },
        ),
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(item.iconRes),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = ZmTheme.colors.contentSecondary
        )
        // weight(1f) lets the label take the free width, which pins the chevron to the end.
        ZMLabel(
            style = ZMTypography.LabelLargeMedium,
            text = stringResource(item.titleRes),
            modifier = Modifier.weight(1f),
            color = LocalZmColors.current.textPrimary,
        )
        Icon(
            imageVector = ZMIcons.AutoMirrored.ChevronRight,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = ZmTheme.colors.contentSecondary
        )
    }
}

/**
 * Row with a title, an optional description and a trailing switch. The row itself handles the
 * toggle: ZMSwitch gets a null onCheckedChange so it only shows item.checked, and the merged
 * semantics make the row read as one switch.
 */
@Composable
private fun ColumnScope.SettingsSwitchItem(item: SwitchItemModel) {
    // A missing title resource gives an empty title rather than failing.
    val title: String = item.titleRes?.let { stringResource(it) } ?: ""

    SettingsItemContainer(
        modifier = Modifier
            .toggleable(
                value = item.checked,
                enabled = item.enabled,
                role = Role.Switch,
                // called with the current checked state
                onValueChange = { item.onCheckedChange(item.checked) },
            )
            .semantics(mergeDescendants = true) { },
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With showTag set, the title goes through ZMRichText instead of ZMText, and this
            // branch does not apply the disabled colour.
            if (item.showTag) {
                ZMRichText(
                    text = title,
                    inlineContents = listOf { },
                    trailingContent = { },
                )
            } else {
                ZMText(
                    style = ZMTypography.LabelLargeMedium,
                    text = title,
                    color = if (item.enabled) LocalZmColors.current.textPrimary else LocalZmColors.current.textDisabled
                )
            }
            // The description is optional and turns to the disabled colour together with the title
            // when the item is disabled.
            item.descriptionRes?.let {
                ZMText(
                    style = ZMTypography.LabelSmallRegular,
                    text = stringResource(it),
                    color = if (item.enabled) LocalZmColors.current.contentSecondary else LocalZmColors.current.textDisabled
                )
            }
        }
        ZMSwitch(
            checked = item.checked,
            onCheckedChange = null,
            enabled = item.enabled,
        )
    }
}

/**
 * Single-choice row. selectable exposes the selected state with the radio-button role and calls
 * item.onClick on tap while enabled. When a content description is given, clearAndSetSemantics
 * replaces the children's text with it; otherwise the title and description are what gets
 * announced.
 */
@Composable
private fun ColumnScope.SettingsRadioOptionItem(item: RadioOptionItemModel) {
    SettingsItemContainer(
        modifier = Modifier
            .selectable(selected = item.selected, role = Role.RadioButton, enabled = item.enabled, onClick = item.onClick)
            .then(
                item.contentDescription?.let { description ->
                    Modifier.clearAndSetSemantics {
                        contentDescription = description
                    }
                } ?: Modifier
            ),
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ZMText(
                style = ZMTypography.LabelLargeMedium,
                text = stringResource(item.titleRes),
                color = if (item.enabled) LocalZmColors.current.textPrimary else LocalZmColors.current.textDisabled
            )
            item.descriptionRes?.let {
                ZMText(
                    style = ZMTypography.LabelSmallRegular,
                    text = stringResource(it),
                    color = if (item.enabled) LocalZmColors.current.contentSecondary else LocalZmColors.current.textDisabled
                )
            }
        }
        // When unselected, a Spacer reserves the same 24.dp as the check icon, so the title column
        // keeps the same width whether or not the row is selected.
        if (item.selected) {
            Icon(
                imageVector = ZMIcons.Default.Check,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = ZmTheme.colors.accent
            )
        } else {
            Spacer(Modifier.width(24.dp))
        }
    }
}

/**
 * Public row showing a title, an optional value and a chevron. A literal title wins over titleRes,
 * and if both are null the title is empty. The row is clickable only when onClick is non-null, so
 * enabled has an effect only in that case.
 */
@Composable
fun ColumnScope.SettingsSelectorItem(item: SelectorItemModel) {
    val title: String = item.title ?: item.titleRes?.let { stringResource(id = it) } ?: ""

    SettingsItemContainer(
        modifier = Modifier
            .then(
                item.onClick?.let { onClick ->
                    Modifier.clickable(
                        enabled = item.enabled,
                        onClick = onClick,
                        role = Role.Button
                    )
                } ?: Modifier
            ),
    ) {
        ZMText(
            style = ZMTypography.LabelLargeMedium,
            text = title,
            modifier = Modifier.weight(1f),
            color = LocalZmColors.current.textPrimary,
        )
        // When a value is present, both texts take weight(1f) and split the free width equally,
        // with the value aligned to the end of its half. Without a value, the title takes all of
        // the free width.
        item.valueText?.let {
            ZMText(
                style = ZMTypography.LabelLargeMedium,
                text = it,
                modifier = Modifier.weight(1f),
                color = LocalZmColors.current.contentSecondary,
                textAlign = TextAlign.End
            )
        }
        Icon(
            imageVector = ZMIcons.AutoMirrored.ChevronRight,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = ZmTheme.colors.contentSecondary
        )
    }
}

/**
 * Notice row on the notice background. A Bluetooth icon is pinned to the top, and its link opens
 * settings through item.onOpenSettings. The icon keeps its own colours because the tint is
 * Color.Unspecified, and its null description marks it as decorative.
 */
@Composable
private fun ColumnScope.SettingsBluetoothItem(item: BluetoothItemModel) {
    // The Context is read during composition so the link lambda can pass it later, when the click
    // happens.
    val context: Context = LocalContext.current
    SettingsItemContainer(
        modifier = Modifier.background(color = LocalZmColors.current.noticeBackground),
    ) {
        Icon(
            imageVector = ZMIcons.Default.Bluetooth,
            contentDescription = null,
            modifier = Modifier.size(24.dp).align(Alignment.Top),
            tint = Color.Unspecified,
        )
        ZMRichText(
            text = stringResource(
                id = R.string.zm_meeting_setting_nearby_auto_detection_permission_1068669,
                "System settings"
            ),
            onLinkClick = { item.onOpenSettings(context) },
        )
    }
}

/**
 * balanceVolume is a fraction scaled by 100 for the slider, so 0.5 becomes 50. The left label
 * shows sliderPosition percent and the right label the rest: 30 shows 30% and 70%. onVolumeChanged
 * receives the slider value divided back by 100, so 72 becomes 0.72.
 */
@Composable
fun ZmBalanceVolumeSection(
    balanceVolume: Float,
    onVolumeChanged: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Whole-number percentage for the labels. toInt truncates, so a balanceVolume of 0.257 gives
    // 25, not 26.
    var sliderPosition by remember {
        mutableIntStateOf((balanceVolume * 100).toInt())
    }

    // remember keeps its first value across recompositions, so this effect resets the state
    // whenever the caller passes a new balanceVolume.
    LaunchedEffect(balanceVolume) {
        sliderPosition = (balanceVolume * 100).toInt()
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = LocalZmColors.current.containerBackground,
                shape = RoundedCornerShape(10.dp),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // never show in edit/preview mode
        if (!LocalInspectionMode.current) {
            // factory builds the slider once, and update pushes the latest balanceVolume into it
            // after creation and on recomposition, so an outside change moves the thumb.
            AndroidView(
                factory = { context ->
                    ZMPrismSlider(context).apply {

                        // The slider works on a 0 to 100 scale to match the percentage labels.
                        setValueRange(0f, 100f)
                        value = balanceVolume * 100

                        // Brings the label state in line with the value the slider now holds.
                        sliderPosition = this.value.toInt()
                        contentDescription = context.getString(R.string.zm_ai_interpreter_meeting_setting_volume_1127445)
                        addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                            override fun onStartTrackingTouch(slider: Slider) {
                            }

                            // Only the end of a touch reports a value, converted back to a
                            // fraction. Moves during the drag change only the labels, through the
                            // change listener below.
                            override fun onStopTrackingTouch(slider: Slider) {
                                onVolumeChanged(slider.value / 100)
                            }
                        })

                        // The spoken value is built from the rounded value and its complement, so
                        // 72.4 gives 72 and 28.
                        setAccessibilityValueFormatter { value ->
                            context.getString(
                                R.string.zm_ai_interpreter_setting_slider_ax_1281856,
                                value.roundToInt(),
                                100 - value.roundToInt(),
                            )
                        }

                        // Fires on each value change, including changes set through update, and
                        // keeps sliderPosition in step so the labels move live during a drag.
                        addOnChangeListener { _, value, _ ->
                            sliderPosition = value.toInt()
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                update = { slider ->
                    slider.value = (balanceVolume * 100)
                }
            )
        }

        // The labels render even when the slider is skipped in inspection mode.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = SpacingTokens.sectionHorizontalPadding,
                    vertical = SpacingTokens.sectionVerticalPadding,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The "%d%%" pattern prints the integer followed by a literal percent sign, so 50
                // becomes "50%".
                ZMText(
                    style = ZMTypography.BodySmallRegular,
                    text = "%d%%".format(sliderPosition),
                    color = LocalZmColors.current.contentSecondary,
                )
                ZMText(
                    style = ZMTypography.BodySmallRegular,
                    text = stringResource(R.string.zm_ai_interpreter_setting_slider_original_audio_1127445),
                    color = LocalZmColors.current.contentSecondary
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                ZMText(
                    style = ZMTypography.BodySmallRegular,
                    text = "%d%%".format(100 - sliderPosition),
                    color = LocalZmColors.current.contentSecondary,
                )
                ZMText(
                    style = ZMTypography.BodySmallRegular,
                    text = stringResource(R.string.zm_ai_interpreter_setting_slider_translated_audio_1127445),
                    color = LocalZmColors.current.contentSecondary
                )
            }
        }
    }
}

/**
 * In this preview only the labels render, both reading 50%, because the slider is skipped in
 * inspection mode.
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewBalanceVolumeSection() {
    ZmSettingsLocalTheme(ZmThemeMode.Light) {
        ZmBalanceVolumeSection(balanceVolume = 0.5f, onVolumeChanged = {})
    }
}

package us.zoom.premeeting.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ButtonVariants
import us.zoom.proguard.MenuComposables
import us.zoom.proguard.MoreOptionsState
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    // Entries of the more-options popup in three groups, each group after the first preceded by a
    // divider when any of its entries is showing.
    @Composable
    private fun ColumnScope.MoreOptionsPopupItems(sw: MoreOptionsState, callback: () -> Unit) {
        // isShowing decides whether an entry is composed at all. isEnabled only decides whether a
        // shown entry reacts to taps, so a disabled entry still takes a row and keeps its
        // description.
        if (sw.firstMainOption.isShowing) {
            // stringResource is composable and the semantics block is not, so the description is
            // resolved here and captured by the lambda. Each entry reads the same format string
            // with its own label as the argument.
            val contentDescription = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(sw.firstMainOption.label))
            Box(modifier = Modifier.semantics {
                this.contentDescription = contentDescription
            }, contentAlignment = Alignment.TopStart) {
                // The click handler gets the popup callback along with the state, so the handler
                // decides when the callback fires.
                MenuComposables.MenuButton(text = sw.firstMainOption.label, onClick = { onFirstMainOptionClick(sw, callback) }, content = { FirstMainOptionContent(sw) }, enabled = sw.firstMainOption.isEnabled)
            }
        }
        if (sw.secondMainOption.isShowing) {
            val contentDescription = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(sw.secondMainOption.label))
            Box(modifier = Modifier.semantics {
                this.contentDescription = contentDescription
            }, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(text = sw.secondMainOption.label, onClick = { onSecondMainOptionClick(sw, callback) }, content = { SecondMainOptionContent(sw) }, enabled = sw.secondMainOption.isEnabled)
            }
        }
        if (sw.thirdMainOption.isShowing) {
            val contentDescription = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(sw.thirdMainOption.label))
            Box(modifier = Modifier.semantics {
                this.contentDescription = contentDescription
            }, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(text = sw.thirdMainOption.label, onClick = { onThirdMainOptionClick(sw, callback) }, content = { ThirdMainOptionContent(sw) }, enabled = sw.thirdMainOption.isEnabled)
            }
        }
        // This divider depends only on the variant group being non-empty, not on the main group.
        // It is drawn even when no main option above is showing. The check order here does not
        // matter; the entries below always render first, second, third.
        if (sw.secondVariantOption.isShowing || sw.thirdVariantOption.isShowing || sw.firstVariantOption.isShowing) {
            HorizontalDivider(thickness = 1.dp, color = ZmThemeLocal.LocalColors.current.divider)
        }
        if (sw.firstVariantOption.isShowing) {
            val actionTag = sw.firstVariantOption
            // The Secondary variant is what sets this group apart from the main group. The main
            // entries call MenuButton without a variant and get its default.
            val variant2 = ButtonVariants.ButtonVariant.Secondary
            val str3 = actionTag.label
            val contentDescription2 = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(actionTag.label))
            val modifier = Modifier.semantics {
                this.contentDescription = contentDescription2
            }
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(variant = variant2, text = str3, onClick = { onFirstVariantOptionClick(sw, callback) }, content = { FirstVariantOptionContent(sw) }, enabled = sw.firstVariantOption.isEnabled)
            }
        }
        if (sw.secondVariantOption.isShowing) {
            val str2 = sw.secondVariantOption
            val variant = ButtonVariants.ButtonVariant.Secondary
            val str3 = str2.label
            val contentDescription2 = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(str2.label))
            val modifier = Modifier.semantics {
                this.contentDescription = contentDescription2
            }
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(variant = variant, text = str3, onClick = { onSecondVariantOptionClick(sw, callback) }, content = { SecondVariantOptionContent(sw) }, enabled = sw.secondVariantOption.isEnabled)
            }
        }
        if (sw.thirdVariantOption.isShowing) {
            val str = sw.thirdVariantOption
            val variant = ButtonVariants.ButtonVariant.Secondary
            val str4 = str.label
            val contentDescription3 = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(str.label))
            val modifier = Modifier.semantics {
                this.contentDescription = contentDescription3
            }
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                MenuComposables.MenuButton(variant = variant, text = str4, onClick = { onThirdVariantOptionClick(sw, callback) }, content = { ThirdVariantOptionContent(sw) }, enabled = sw.thirdVariantOption.isEnabled)
            }
        }
        // This divider checks only the three menu-item flags. It can appear right under the main
        // group when no variant entry is showing.
        if (sw.firstMenuItemOption.isShowing || sw.secondMenuItemOption.isShowing || sw.thirdMenuItemOption.isShowing) {
            HorizontalDivider(thickness = 1.dp, color = ZmThemeLocal.LocalColors.current.divider)
        }
        // Menu items use DropdownMenuItem instead of MenuButton. Their text and disabled colours
        // come from the theme's menuItemContent and menuItemContentDisabled, so a disabled item is
        // dimmed by those colours.
        if (sw.firstMenuItemOption.isShowing) {
            val contentDescription4 = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(sw.firstMenuItemOption.label))
            // The vertical content padding is 0, so the 56dp minimum height alone sets the row's
            // height. A one-line label gives a 56dp row, and taller content grows past it. The
            // horizontal padding of 12dp applies on each side.
            DropdownMenuItem(text = { FirstMenuItemText(sw) }, onClick = {
                onFirstMenuItemClick(sw, callback)
            }, modifier = Modifier
                .sizeIn(minHeight = 56.dp).semantics {
                this.contentDescription = contentDescription4
            }, trailingIcon = {
                FirstMenuItemTrailing(sw)
            }, enabled = sw.firstMenuItemOption.isEnabled, colors = MenuDefaults.itemColors(textColor = ZmThemeLocal.LocalColors.current.menuItemContent, leadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, trailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, disabledTextColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledLeadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledTrailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp))
        }
        // This entry repeats the first menu item's size, padding and colours. A change to one menu
        // item must be copied to all three to keep the rows matching.
        if (sw.secondMenuItemOption.isShowing) {
            val contentDescription5 = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(sw.secondMenuItemOption.label))
            DropdownMenuItem(text = { SecondMenuItemText(sw) }, onClick = {
                onSecondMenuItemClick(sw, callback)
            }, modifier = Modifier
                .sizeIn(minHeight = 56.dp).semantics {
                this.contentDescription = contentDescription5
            }, trailingIcon = {
                SecondMenuItemTrailing(sw)
            }, enabled = sw.secondMenuItemOption.isEnabled, colors = MenuDefaults.itemColors(textColor = ZmThemeLocal.LocalColors.current.menuItemContent, leadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, trailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, disabledTextColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledLeadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledTrailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp))
        }
        if (sw.thirdMenuItemOption.isShowing) {
            val contentDescription6 = stringResource(id = R.string.zm_accessibility_button_99142, formatArgs = arrayOf(sw.thirdMenuItemOption.label))
            DropdownMenuItem(text = { ThirdMenuItemText(sw) }, onClick = {
                onThirdMenuItemClick(sw, callback)
            }, modifier = Modifier
                .sizeIn(minHeight = 56.dp).semantics {
                this.contentDescription = contentDescription6
            }, trailingIcon = {
                ThirdMenuItemTrailing(sw)
            }, enabled = sw.thirdMenuItemOption.isEnabled, colors = MenuDefaults.itemColors(textColor = ZmThemeLocal.LocalColors.current.menuItemContent, leadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, trailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContent, disabledTextColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledLeadingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled, disabledTrailingIconColor = ZmThemeLocal.LocalColors.current.menuItemContentDisabled), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp))
        }
    }

}

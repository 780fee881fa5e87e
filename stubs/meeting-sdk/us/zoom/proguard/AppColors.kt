// Stands in for a missing part of the meeting SDK: the colours of a panel theme, read through functions.
package us.zoom.proguard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class AppColors(private val colors: ZmColors) {
    fun background() = colors.background
    fun cardBackground() = colors.cardBackground
    fun textPrimary() = colors.textPrimary
    fun textSecondary() = colors.textSecondary
    fun textTertiary() = colors.textDisabled
    fun iconPrimary() = colors.textPrimary
    fun link() = colors.accent
    fun border() = colors.divider
    fun disabledBackground(): Color = colors.divider
    fun removeButtonText(): Color = colors.buttonBackground
    fun suspendButtonText(): Color = colors.buttonBackground
    fun primaryTextColor(): Color = colors.textPrimary
    fun l2(): Color = colors.textSecondary
    fun selectedBackground(): Color = colors.noticeBackground
    val titleText: Color get() = colors.textPrimary
    val labelText: Color get() = colors.textPrimary
    // The More panel's round feature buttons and their badges.
    fun featureButtonBackground(): Color = colors.secondaryBackground
    fun badgeBackground(): Color = Color(0xFFE02828)
    fun badgeDotBackground(): Color = Color(0xFFE02828)
    fun badgeBorder(): Color = colors.cardBackground
    fun buttonText(): Color = colors.textPrimary
    // The app-access sheet's colours.
    fun sheetBackground(): Color = colors.popupBackground
    fun primaryText(): Color = colors.textPrimary
    fun secondaryText(): Color = colors.textSecondary
    fun accentText(): Color = colors.accent
    // The pre-meeting list's cards, menus, badges and texts.
    fun newBadgeBackground(): Color = Color(0xFFE02828)
    fun newBadgeBorder(): Color = colors.cardBackground
    fun newBadgeText(): Color = Color.White
    fun menuText(): Color = colors.textPrimary
    fun iconDisabled(): Color = colors.textDisabled
    fun t0(): Color = colors.noticeBackground
    fun t2(): Color = colors.textSecondary
    fun popupBackground(): Color = colors.popupBackground
    fun secondaryTextColor(): Color = colors.textSecondary
    fun tertiaryTextColor(): Color = colors.textDisabled
    fun cardBackgroundColor(): Color = colors.cardBackground
    fun textColor(): Color = colors.textPrimary
    fun altTextColor(): Color = colors.accent
    fun cardColor(): Color = colors.cardBackground
    fun placeholderColor(): Color = colors.divider
    fun borderColor(): Color = colors.accent
    fun menuBackground(): Color = colors.popupBackground
    val titleTextColor: Color get() = colors.textPrimary
    val menuTextColor: Color get() = colors.textPrimary
}

// Stands in for a missing part of the meeting SDK: the colour set of its in-meeting Compose theme.
package us.zoom.proguard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ZmColors(
    val background: Color,
    val cardBackground: Color,
    val containerBackground: Color,
    val popupBackground: Color,
    val noticeBackground: Color,
    val divider: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textDisabled: Color,
    val contentSecondary: Color,
    val accent: Color,
    val iconAccent: Color,
    val buttonBackground: Color,
    val buttonText: Color,
    val secondaryBackground: Color,
    val secondaryContent: Color,
    val dragHandle: Color,
    val timeBackground: Color,
    val timeText: Color,
) {
    val sectionTitleColor: Color get() = textSecondary
    fun primaryTextColor(): Color = textPrimary
    fun timeBackgroundColor(): Color = timeBackground
    fun timeTextColor(): Color = timeText
    val textColor: Color get() = textPrimary
    val backgroundColor: Color get() = background
    val fillSecondary: Color get() = secondaryBackground

    companion object {
        val Light = ZmColors(
            background = Color(0xFFF7F7FA),
            cardBackground = Color(0xFFFFFFFF),
            containerBackground = Color(0xFFFFFFFF),
            popupBackground = Color(0xFFFFFFFF),
            noticeBackground = Color(0xFFE8F1FD),
            divider = Color(0xFFDFE3E8),
            textPrimary = Color(0xFF232333),
            textSecondary = Color(0xFF6E7680),
            textDisabled = Color(0xFFB0B5BC),
            contentSecondary = Color(0xFF6E7680),
            accent = Color(0xFF0E71EB),
            iconAccent = Color(0xFF0E71EB),
            buttonBackground = Color(0xFFE02828),
            buttonText = Color(0xFFFFFFFF),
            secondaryBackground = Color(0xFFF7F7FA),
            secondaryContent = Color(0xFF6E7680),
            dragHandle = Color(0xFFBFC4CC),
            timeBackground = Color(0xFFEDEDF4),
            timeText = Color(0xFF4A4F57),
        )
        val Dark = ZmColors(
            background = Color(0xFF131619),
            cardBackground = Color(0xFF242729),
            containerBackground = Color(0xFF242729),
            popupBackground = Color(0xFF2E3133),
            noticeBackground = Color(0xFF1B3A5E),
            divider = Color(0xFF3D4043),
            textPrimary = Color(0xFFFFFFFF),
            textSecondary = Color(0xFFB0B5BC),
            textDisabled = Color(0xFF6E7680),
            contentSecondary = Color(0xFFB0B5BC),
            accent = Color(0xFF4A9DFF),
            iconAccent = Color(0xFF4A9DFF),
            buttonBackground = Color(0xFFE02828),
            buttonText = Color(0xFFFFFFFF),
            secondaryBackground = Color(0xFF242729),
            secondaryContent = Color(0xFFB0B5BC),
            dragHandle = Color(0xFF6E7680),
            timeBackground = Color(0xFF2E3133),
            timeText = Color(0xFFDFE3E8),
        )
    }
    // Badges and pills on the More panel's buttons.
    val badgeBackground: Color get() = Color(0xFFE02828)
    val pillBackground: Color get() = accent
    val pillText: Color get() = Color.White
    // The app-access page's request panel and its buttons.
    val panelColor: Color get() = secondaryBackground
    val subtitleColor: Color get() = textSecondary
    val buttonColor: Color get() = divider
    val buttonTextColor: Color get() = textPrimary
    val primaryTextColor: Color get() = textPrimary
    // The pre-meeting page's texts, cards and menus, read through functions.
    fun t2(): Color = textSecondary
    fun menuBackground(): Color = popupBackground
    val dividerColor: Color get() = divider
    val contentColor: Color get() = textPrimary
    fun iconColor(): Color = textSecondary
    fun textSecondary(): Color = textSecondary
    fun textDefault(): Color = textPrimary
    fun textAccent(): Color = accent
    fun textPrimary(): Color = textPrimary
    fun cardBackground(): Color = cardBackground
    fun cardBorder(): Color = divider
    fun textTitle(): Color = textPrimary
    fun textBody(): Color = textSecondary
    val menuItemContent: Color get() = textPrimary
    val menuItemContentDisabled: Color get() = textDisabled
}

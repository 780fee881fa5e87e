// Stands in for a missing part of the meeting SDK: the AI Companion pages' colours, the in-meeting ones.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ZmAICAppTheme {
    class Colors(private val colors: ZmColors) {
        val background: Color get() = colors.background
        val surface: Color get() = colors.cardBackground
        val textPrimary: Color get() = colors.textPrimary
        val textSecondary: Color get() = colors.textSecondary
        val accent: Color get() = colors.accent
        val divider: Color get() = colors.divider
        val primaryText: Color get() = colors.textPrimary
        val secondaryText: Color get() = colors.textSecondary
        val titleText: Color get() = colors.textPrimary
        val grabber: Color get() = colors.dragHandle
        val groupBackground: Color get() = colors.secondaryBackground

        fun backgroundColor(): Color = background
        val footerText: Color get() = colors.textSecondary
        val footerLink: Color get() = colors.accent
        val borderButtonBackground: Color get() = colors.secondaryBackground
        val borderButtonContent: Color get() = colors.accent
        fun countText(): Color = textSecondary
    }

    val colors: Colors
        @Composable
        get() = Colors(LocalZmColors.current)

    val color: ZmColors
        @Composable
        get() = LocalZmColors.current
    @Composable
    fun colors(): Colors = colors
}

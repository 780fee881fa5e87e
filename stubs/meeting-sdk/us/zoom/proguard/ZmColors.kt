// Stands in for a missing part of the meeting SDK: the colour set of its meeting pages.
package us.zoom.proguard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ZmColors(
    val background: Color,
    val secondaryBackground: Color,
    val textPrimary: Color,
    val secondaryContent: Color,
    val divider: Color,
    val dragHandle: Color,
    val timeBackground: Color,
    val timeText: Color,
) {
    fun primaryTextColor(): Color = textPrimary
    fun timeBackgroundColor(): Color = timeBackground
    fun timeTextColor(): Color = timeText

    companion object {
        val Light = ZmColors(
            background = Color(0xFFFFFFFF),
            secondaryBackground = Color(0xFFF7F7FA),
            textPrimary = Color(0xFF232333),
            secondaryContent = Color(0xFF6E7680),
            divider = Color(0xFFDFE3E8),
            dragHandle = Color(0xFFBFC4CC),
            timeBackground = Color(0xFFEDEDF4),
            timeText = Color(0xFF4A4F57),
        )
    }
}

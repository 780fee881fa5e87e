// Stands in for a missing part of the meeting SDK: the AI companion pages' colours.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

object ZmAICAppTheme {
    class Colors(
        val background: Color,
        val grabber: Color,
        val titleText: Color,
        val primaryText: Color,
        val secondaryText: Color,
    ) {
        fun backgroundColor(): Color = background
    }

    val colors = Colors(Color(0xFFFFFFFF), Color(0xFFC1C6CE), Color(0xFF131619), Color(0xFF222A33), Color(0xFF6E7680))

    fun colors(): Colors = colors
}

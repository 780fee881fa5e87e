// Stands in for a missing part of the meeting SDK: the meeting menus' width and colour.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ZmMenuDefaults {
    fun menuWidth(): Dp = 240.dp

    fun containerColor(): Color = Color(0xFF2B2B2D)
}

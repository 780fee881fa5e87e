// Stands in for a missing part of the meeting SDK: the colours of the meeting's dark in-meeting menus.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

object ThemeColors2 {
    fun menuBackground(): Color = Color(0xFF2B2F33)
}

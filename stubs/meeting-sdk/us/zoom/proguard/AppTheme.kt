// Stands in for a missing part of the meeting SDK: the colours of the meeting's Compose screens.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

class AppTheme {
    fun popupBackgroundColor(): Color = Color(0xFF2D2D2D)
}

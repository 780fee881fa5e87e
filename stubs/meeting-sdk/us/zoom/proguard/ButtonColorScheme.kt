// Stands in for a missing part of the meeting SDK: the colours of the pre-meeting selection bar's round icon buttons and their labels.
package us.zoom.proguard

import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ButtonColorScheme {
    object Colors {
        @Composable
        fun iconButtonColors(): IconButtonColors = IconButtonDefaults.filledIconButtonColors(
            containerColor = LocalZmColors.current.accent,
            contentColor = Color.White,
            disabledContainerColor = LocalZmColors.current.divider,
            disabledContentColor = LocalZmColors.current.textDisabled,
        )

        @Composable
        fun labelColor(): Color = LocalZmColors.current.textPrimary
    }
}

// Stands in for a missing part of the meeting SDK: the Prism design system's spacing tokens.
package us.zoom.proguard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object SpacingTokens {
    fun horizontalSpacing(): Dp = 16.dp

    val small: Dp = 8.dp
    val medium: Dp = 12.dp
}

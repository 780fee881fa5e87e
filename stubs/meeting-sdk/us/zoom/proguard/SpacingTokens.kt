// Stands in for a missing part of the meeting SDK: the Prism design system's spacing tokens, of its settings rows and sections too.
package us.zoom.proguard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object SpacingTokens {
    fun horizontalSpacing(): Dp = 16.dp

    val itemMinHeight = 48.dp
    val itemPadding = 12.dp
    val itemSpacing = 12.dp
    val sectionHorizontalPadding = 16.dp
    val sectionVerticalPadding = 12.dp
    val sectionSpacing = 16.dp
    fun sectionSpacing(): Dp = sectionSpacing
    val sectionTitlePadding = 8.dp
    val small: Dp = 8.dp
    val medium: Dp = 12.dp
}

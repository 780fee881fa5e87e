// Stands in for a missing part of the meeting SDK: the spacing values of its settings rows and sections.
package us.zoom.proguard

import androidx.compose.ui.unit.dp

object SpacingTokens {
    val itemMinHeight = 48.dp
    val itemPadding = 12.dp
    val itemSpacing = 12.dp
    val sectionHorizontalPadding = 16.dp
    val sectionVerticalPadding = 12.dp
    val sectionSpacing = 16.dp
    val sectionTitlePadding = 8.dp
}

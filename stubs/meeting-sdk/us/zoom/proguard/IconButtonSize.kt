// Stands in for a missing part of the meeting SDK: the Prism design system's icon button size.
package us.zoom.proguard

import androidx.compose.ui.unit.dp

val iconButtonSize = 40.dp

// Stands in for a missing part of the meeting SDK: the paddings of its in-meeting pages.
package us.zoom.proguard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ZmPageSpacing {
    fun horizontalPadding(): Dp = 16.dp
    fun verticalPadding(): Dp = 12.dp
}

// Stands in for a missing part of the meeting SDK: the paddings of a sub page, as the host tools read them.
package us.zoom.proguard

import androidx.compose.ui.unit.Dp

fun pageTopPadding(): Dp = ZmPageSpacing.topPadding()

fun pageHorizontalPadding(): Dp = ZmPageSpacing.horizontalPadding()

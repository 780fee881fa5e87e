// Stands in for a missing part of the meeting SDK: the outer spacing of settings cards, which the interpreter panel uses.
package us.zoom.component.businessline.meeting.feature.meetingsettings.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val settingsElementHorizontalPadding: Dp = 16.dp
val settingsElementVerticalSpacing: Dp = 12.dp

// Stands in for a missing part of the meeting SDK: the sizes of the pre-meeting selection bar's round icon buttons and their labels.
package us.zoom.proguard

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object IconButtonDimens {
    object Dimens {
        val iconButtonSize: Dp = 52.dp
        val shape: Shape = CircleShape
        val itemSpacing: Dp = 6.dp
        val labelFontSize = 12.sp
        val labelFontWeight = FontWeight.Normal
        val labelLineHeight = 16.sp
        fun iconSize(): Dp = 24.dp
    }
}

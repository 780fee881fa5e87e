// Stands in for a missing part of the meeting SDK: the handle between the meeting's content and its bottom side, dragged up and down.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ZmDividerVertical(modifier: Modifier = Modifier) {
    Box(modifier.size(width = 40.dp, height = 4.dp).background(Color.Gray, RoundedCornerShape(2.dp)))
}

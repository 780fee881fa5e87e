// Stands in for a missing part of the meeting SDK: the dots under the meeting's scene pager: one per scene, the current one lit, lit partly while a swipe is on its way.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
fun ZmPageTopBar(pageCount: Int, currentPage: Int, targetPage: Int, offsetFraction: Float, modifier: Modifier = Modifier) {
    if (pageCount <= 1) return
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        repeat(pageCount) { index ->
            val lit = when (index) {
                currentPage -> 1f - abs(offsetFraction)
                targetPage -> abs(offsetFraction)
                else -> 0f
            }
            Box(Modifier.size(6.dp).background(lerp(Color.DarkGray, Color.White, lit), CircleShape))
        }
    }
}

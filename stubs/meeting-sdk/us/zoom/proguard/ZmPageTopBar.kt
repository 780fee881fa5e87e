// Stands in for a missing part of the meeting SDK: a page's top bar with a title and one action icon; and the dots under the meeting's scene pager.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
fun ZmPageTopBar(
    actionOnClick: () -> Unit,
    actionIcon: ImageVector,
    actionContentDescription: String?,
    title: String,
    showDivider: Boolean = true,
) {
    Column(Modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().height(56.dp)) {
            IconButton(onClick = actionOnClick, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(actionIcon, actionContentDescription, tint = LocalZmColors.current.textPrimary)
            }
            Box(Modifier.align(Alignment.Center)) { ZMText(style = ZMTypography.LabelLargeMedium, text = title) }
        }
        if (showDivider) HorizontalDivider(color = LocalZmColors.current.divider)
    }
}

// The same bar as the host tools name its parts.
@Composable
fun ZmPageTopBar(
    startIconResource: ImageVector,
    startIconContentDescription: String?,
    title: String,
    showDivider: Boolean = true,
    onNavigationClicked: () -> Unit,
) = ZmPageTopBar(onNavigationClicked, startIconResource, startIconContentDescription, title, showDivider)

// The dots under the meeting's scene pager: one per scene, the current one lit, lit partly while a swipe is on its way.
@Composable
fun ZmPageTopBar(pageCount: Int, currentPage: Int, targetPage: Int, offsetFraction: Float, modifier: Modifier = Modifier) =
    ZmPageTopBar(pageCount, currentPage, targetPage, offsetFraction, modifier, onClick = null)

// The dots under a pager; with a click, each turns the pager to its page.
@Composable
fun ZmPageTopBar(
    pageCount: Int,
    initialPageIndex: Int,
    currentPageIndex: Int,
    currentPageOffsetFraction: Float,
    modifier: Modifier = Modifier,
    onClick: ((Int) -> Unit)?,
) {
    if (pageCount <= 1) return
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        repeat(pageCount) { index ->
            val lit = when (index) {
                initialPageIndex -> 1f - abs(currentPageOffsetFraction)
                currentPageIndex -> abs(currentPageOffsetFraction)
                else -> 0f
            }
            Box(Modifier.size(6.dp).then(if (onClick != null) Modifier.clickable { onClick(index) } else Modifier).background(lerp(Color.DarkGray, Color.White, lit), CircleShape))
        }
    }
}

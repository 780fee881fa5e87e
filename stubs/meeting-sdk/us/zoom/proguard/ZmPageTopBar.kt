// Stands in for a missing part of the meeting SDK: a page's top bar with a title and one action icon.
package us.zoom.proguard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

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

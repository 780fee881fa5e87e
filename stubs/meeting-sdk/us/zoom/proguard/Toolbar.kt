// Stands in for a missing part of the meeting SDK: a top bar with a navigation icon and a title.
package us.zoom.proguard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun Toolbar(
    navIcon: ImageVector,
    title: String,
    onClickNavIcon: () -> Unit,
    navContentDescription: String?,
    centerTitle: Boolean = false,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (centerTitle) Arrangement.Center else Arrangement.Start,
    ) {
        IconButton(onClick = onClickNavIcon) {
            Icon(navIcon, navContentDescription, tint = LocalZmColors.current.textPrimary)
        }
        ZMText(style = ZMTypography.LabelLargeMedium, text = title)
    }
}

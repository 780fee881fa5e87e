// Stands in for a missing part of the meeting SDK: the panels' divider, a Material 3 hairline.
package us.zoom.proguard

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ThemedDivider {
    @Composable
    fun Divider(modifier: Modifier = Modifier) {
        HorizontalDivider(modifier = modifier, thickness = 0.5.dp, color = AppTheme.localColors().current.border())
    }
}

// Stands in for a missing part of the meeting SDK: a pre-meeting home action button: a round icon button with its label below.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.sp

@Composable
fun MeetingActionButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    size: ActionButtonSize,
    color: ActionButtonColor,
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    val colors = LocalZmColors.current
    val primary = color == ActionButtonColor.Primary
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        FilledIconButton(onClick = onClick, modifier = Modifier.size(size.buttonSize), enabled = enabled,
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = if (primary) Color(0xFFE8750A) else colors.accent, contentColor = Color.White)) {
            Icon(icon, contentDescription = null)
        }
        Text(text, color = colors.textPrimary, fontSize = 12.sp)
    }
}

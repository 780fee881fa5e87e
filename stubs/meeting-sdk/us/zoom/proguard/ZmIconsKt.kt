// Stands in for a missing part of the meeting SDK: the image of a named icon, Material's icons.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

fun zmImageVector(icon: ZmIcons): ImageVector = when (icon) {
    ZmIcons.Check -> Icons.Filled.Check
    ZmIcons.Forward -> Icons.AutoMirrored.Filled.KeyboardArrowRight
}

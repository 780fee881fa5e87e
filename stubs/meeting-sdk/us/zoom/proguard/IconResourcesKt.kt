// Stands in for a missing part of the meeting SDK: turns an icon name into its image, Material's icons.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

fun toImageVector(icon: IconResources): ImageVector = when (icon) {
    IconResources.Close -> Icons.Filled.Close
}

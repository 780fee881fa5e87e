// Stands in for a missing part of the meeting SDK: loads a named panel icon, Material's icons.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

object IconLoader {
    fun load(icon: AppIcon): ImageVector = when (icon) {
        AppIcon.Close -> Icons.Filled.Close
    }
}

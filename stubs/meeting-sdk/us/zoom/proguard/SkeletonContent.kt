// Stands in for a missing part of the meeting SDK: the icons its menu entries show before their text.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

object SkeletonContent {
    object IconVariant {
        fun create(): ImageVector = Icons.Filled.Check
    }
}

// Stands in for a missing part of the meeting SDK: named icons as images, under the name the host tools use.
package us.zoom.proguard

import androidx.compose.ui.graphics.vector.ImageVector

object ZmVectorIcons {
    fun toImageVector(icon: IconResources): ImageVector = us.zoom.proguard.toImageVector(icon)
}

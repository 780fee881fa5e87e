// Stands in for a missing part of the meeting SDK: its check-mark icon, Material's.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

val ZMIcons.Default.Check: ImageVector get() = Icons.Filled.Check

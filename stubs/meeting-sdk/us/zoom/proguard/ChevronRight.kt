// Stands in for a missing part of the meeting SDK: its chevron icon, Material's right arrow.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

val ZMIcons.AutoMirrored.ChevronRight: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight

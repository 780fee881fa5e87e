// Stands in for a missing part of the meeting SDK: its back icon, Material's arrow.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

val ZMIcons.Default.Back: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack

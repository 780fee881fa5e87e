// Stands in for a missing part of the meeting SDK: a named icon's image under the name the interpreter panel uses.
package us.zoom.proguard

import androidx.compose.ui.graphics.vector.ImageVector

fun zmIconImage(icon: ZmIcons): ImageVector = zmImageVector(icon)

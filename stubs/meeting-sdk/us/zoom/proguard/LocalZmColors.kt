// Stands in for a missing part of the meeting SDK: the composition local that carries its in-meeting colours.
package us.zoom.proguard

import androidx.compose.runtime.staticCompositionLocalOf

val LocalZmColors = staticCompositionLocalOf { ZmColors.Light }

// Stands in for a missing part of the meeting SDK: the composition local that holds the card theme's colours.
package us.zoom.proguard

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val LocalFusionColors = staticCompositionLocalOf { FusionColors(Color(0xFF0E71EB), Color(0xFF131619)) }

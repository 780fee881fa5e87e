// Stands in for a missing part of the meeting SDK: the current colour set of its meeting pages in Compose.
package us.zoom.proguard

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalZmColors: ProvidableCompositionLocal<ZmColors> = staticCompositionLocalOf { ZmColors.Light }

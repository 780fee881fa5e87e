// Stands in for a missing part of the meeting SDK: the theme that the meeting's Compose screens read.
package us.zoom.proguard

import androidx.compose.runtime.staticCompositionLocalOf

val LocalAppTheme = staticCompositionLocalOf { AppTheme }

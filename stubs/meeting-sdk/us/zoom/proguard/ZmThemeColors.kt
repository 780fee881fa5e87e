// Stands in for a missing part of the meeting SDK: the current in-meeting colours under the name the sheets use.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object ZmThemeColors {
    val current: ZmColors
        @Composable
        @ReadOnlyComposable
        get() = LocalZmColors.current
}

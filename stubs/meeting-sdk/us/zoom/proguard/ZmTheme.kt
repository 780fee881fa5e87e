// Stands in for a missing part of the meeting SDK: access to the current in-meeting colours.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object ZmTheme {
    val colors: ZmColors
        @Composable
        @ReadOnlyComposable
        get() = LocalZmColors.current
}

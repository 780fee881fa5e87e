// Stands in for a missing part of the meeting SDK: the AI companion pages' theme, read from the current meeting colours.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object ZmAICAppTheme {
    val colors: ZmColors
        @Composable
        @ReadOnlyComposable
        get() = LocalZmColors.current

    val color: ZmColors
        @Composable
        @ReadOnlyComposable
        get() = LocalZmColors.current
}

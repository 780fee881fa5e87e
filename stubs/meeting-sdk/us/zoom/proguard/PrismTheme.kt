// Stands in for a missing part of the meeting SDK: access to the current Prism colours in Compose.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

object PrismTheme {
    val LocalPrismColors = staticCompositionLocalOf { PrismColors.Light }

    val colors: PrismColors
        @Composable
        @ReadOnlyComposable
        get() = LocalPrismColors.current
}

// Stands in for a missing part of the meeting SDK: access to the current in-meeting colours, and its Compose theme for a dialog style.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object ZmTheme {
    val colors: ZmColors
        @Composable
        @ReadOnlyComposable
        get() = LocalZmColors.current
}

@Composable
fun ZmTheme(style: DialogStyleConfig.Style, content: @Composable () -> Unit) = ZmThemeLocal.Theme(style, content)

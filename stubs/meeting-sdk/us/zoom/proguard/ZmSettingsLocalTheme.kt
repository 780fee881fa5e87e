// Stands in for a missing part of the meeting SDK: provides the in-meeting colours of a theme mode to its content.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun ZmSettingsLocalTheme(mode: ZmThemeMode, content: @Composable () -> Unit) {
    val colors = if (mode == ZmThemeMode.Dark) ZmColors.Dark else ZmColors.Light
    CompositionLocalProvider(LocalZmColors provides colors, content = content)
}

// Stands in for a missing part of the meeting SDK: the card theme: light or dark colours by mode.
package us.zoom.proguard

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import us.zoom.component.features.fusion.theme.FusionThemeMode

@Composable
fun FusionTheme(mode: FusionThemeMode?, content: @Composable () -> Unit) {
    val dark = when (mode) {
        FusionThemeMode.DARK -> true
        FusionThemeMode.LIGHT -> false
        else -> isSystemInDarkTheme()
    }
    val colors = if (dark) FusionColors(Color(0xFF4A9BFF), Color(0xFFF7F9FA)) else FusionColors(Color(0xFF0E71EB), Color(0xFF131619))
    CompositionLocalProvider(LocalFusionColors provides colors, content = content)
}

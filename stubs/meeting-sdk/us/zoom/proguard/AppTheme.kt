// Stands in for a missing part of the meeting SDK: a panel theme that provides its colours to its content, and the meeting popup's colour.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

object AppTheme {
    private val LocalAppColors = staticCompositionLocalOf { AppColors(ZmColors.Light) }

    fun localColors(): ProvidableCompositionLocal<AppColors> = LocalAppColors

    // The background of the meeting's popup.
    fun popupBackgroundColor(): Color = Color(0xFF2D2D2D)

    @Composable
    fun Provide(style: ThemeType, content: @Composable () -> Unit) {
        CompositionLocalProvider(LocalAppColors provides AppColors(LocalZmColors.current), content = content)
    }
}

// Stands in for a missing part of the meeting SDK: a panel theme that provides its colours to its content.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object AppTheme {
    private val LocalAppColors = staticCompositionLocalOf { AppColors(ZmColors.Light) }

    fun localColors(): ProvidableCompositionLocal<AppColors> = LocalAppColors

    @Composable
    fun Provide(style: ThemeType, content: @Composable () -> Unit) {
        CompositionLocalProvider(LocalAppColors provides AppColors(LocalZmColors.current), content = content)
    }
}

// Stands in for a missing part of the meeting SDK: its Compose theme holder.
package us.zoom.proguard

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

object ZmThemeLocal {
    @Composable
    fun Theme(style: DialogStyleConfig.Style = DialogStyleConfig.Style.Default, content: @Composable () -> Unit) {
        val colors = PrismColors.Light
        MaterialTheme(colorScheme = lightColorScheme(background = colors.background, primary = colors.tabIndicator)) {
            CompositionLocalProvider(PrismTheme.LocalPrismColors provides colors, content = content)
        }
    }

    @Composable
    operator fun invoke(theme: DialogStyleConfig.Style, content: @Composable () -> Unit) = Theme(theme, content)

    // The current theme's text colour.
    class Current(val textColor: Color)

    val current: Current
        @Composable get() = Current(MaterialTheme.colorScheme.onBackground)
}

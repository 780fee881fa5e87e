// Stands in for a missing part of the meeting SDK: its Compose theme holder.
package us.zoom.proguard

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal

object ZmThemeLocal {
    fun localColors(): ProvidableCompositionLocal<AppColors> = AppTheme.localColors()

    @Composable
    operator fun invoke(style: DialogStyleConfig.Style, content: @Composable () -> Unit) = Theme(style, content)

    val current: ZmColors
        @Composable
        get() = LocalZmColors.current

    @Composable
    fun Theme(style: DialogStyleConfig.Style = DialogStyleConfig.Style.Default, content: @Composable () -> Unit) {
        val colors = PrismColors.Light
        MaterialTheme(colorScheme = lightColorScheme(background = colors.background, primary = colors.tabIndicator)) {
            CompositionLocalProvider(PrismTheme.LocalPrismColors provides colors, content = content)
        }
    }

    @Composable
    fun ProvideTheme(style: DialogStyleConfig.Style = DialogStyleConfig.Style.Default, content: @Composable () -> Unit) {
        Theme(style) { CompositionLocalProvider(LocalZmColors provides ZmColors.Light, content = content) }
    }

    fun getLocalColors(): ProvidableCompositionLocal<ZmColors> = LocalZmColors

    @Composable
    operator fun invoke(type: ZmThemeType, content: @Composable () -> Unit) = ProvideTheme(content = content)

    @Composable
    operator fun invoke(mode: ZmThemeType.Mode, content: @Composable () -> Unit) = ProvideTheme(content = content)

    @Composable
    fun ProvideTheme(mode: ZmThemeStyle.Mode, content: @Composable () -> Unit) = ProvideTheme(content = content)

    // The dark mode draws with the dark colour set.
    @Composable
    operator fun invoke(mode: ZmThemeStyle.Mode, content: @Composable () -> Unit) = Theme {
        CompositionLocalProvider(LocalZmColors provides if (mode == ZmThemeStyle.Mode.Dark) ZmColors.Dark else ZmColors.Light, content = content)
    }

    // The colour set that the app-access page reads as its theme.
    fun getLocalTheme(): ProvidableCompositionLocal<ZmColors> = LocalZmColors

    // The same colour sets as properties, under the names the pre-meeting list reads.
    @get:JvmName("localColorsLocal")
    val localColors: ProvidableCompositionLocal<AppColors> get() = AppTheme.localColors()
    @get:JvmName("localZmColors")
    val LocalColors: ProvidableCompositionLocal<ZmColors> get() = LocalZmColors
}

// Stands in for a missing part of the meeting SDK: the theme's colours as the raise-hand button reads them.
package us.zoom.proguard

import androidx.compose.runtime.ProvidableCompositionLocal

object ThemeLocals {
    fun localColors(): ProvidableCompositionLocal<ZmColors> = LocalZmColors
}

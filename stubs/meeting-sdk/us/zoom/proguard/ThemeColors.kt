// Stands in for a missing part of the meeting SDK: colour lookup for the current theme.
package us.zoom.proguard

import android.content.Context
import androidx.core.content.ContextCompat

class ThemeColors private constructor() {
    fun colorFor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    companion object {
        private val instance = ThemeColors()

        @JvmStatic fun get(): ThemeColors = instance

        // The Prism colours of the current (light) theme.
        @JvmStatic fun current(): PrismColors = PrismColors.Light
    }
}

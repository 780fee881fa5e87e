// Stands in for a missing part of the meeting SDK: paints the status bar.
package us.zoom.proguard

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

object StatusBarUtils {
    // lightBackground: the bar's colour is light, so its icons are drawn dark (unless in dark mode).
    @JvmStatic fun setStatusBarColor(activity: Activity, lightBackground: Boolean, colorRes: Int, darkMode: Boolean) {
        val window = activity.window ?: return
        @Suppress("DEPRECATION")
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightBackground && !darkMode
    }
}

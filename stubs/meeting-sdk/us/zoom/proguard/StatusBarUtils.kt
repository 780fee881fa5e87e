// Stands in for a missing part of the meeting SDK: the status bar's measures, and paints it.
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

object StatusBarUtils {
    // The system's status bar height in pixels; 0 where the system names none.
    @JvmStatic fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    // Paints the bar in a colour; style 1 draws its icons dark on a light bar.
    @JvmStatic fun applyColor(activity: Activity?, lightBackground: Boolean, color: Int, style: Int) {
        val window = activity?.window ?: return
        @Suppress("DEPRECATION")
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightBackground && style == 1
    }

    // lightBackground: the bar's colour is light, so its icons are drawn dark (unless in dark mode).
    @JvmStatic fun setStatusBarColor(activity: Activity, lightBackground: Boolean, colorRes: Int, darkMode: Boolean) {
        val window = activity.window ?: return
        @Suppress("DEPRECATION")
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightBackground && !darkMode
    }
}

// Stands in for a missing part of the meeting SDK: paints the status bar and picks dark or light bar icons.
package us.zoom.proguard

import android.app.Activity

object StatusBarStyle {
    @JvmStatic fun applyStyle(activity: Activity, lightStatusBar: Boolean, colorRes: Int, lightNavigationBar: Boolean) {
        StatusBarUtils.setStatusBarColor(activity, lightStatusBar, colorRes, false)
        val window = activity.window ?: return
        androidx.core.view.WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = lightNavigationBar
    }
}

// Stands in for a missing part of the meeting SDK: the status bar style of a window: 1 when its icons are drawn dark, else 0.
package us.zoom.proguard

import android.app.Activity
import androidx.core.view.WindowCompat

object WindowStyleUtils {
    @JvmStatic fun getStatusBarStyle(activity: Activity?): Int {
        val window = activity?.window ?: return 0
        return if (WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars) 1 else 0
    }
}

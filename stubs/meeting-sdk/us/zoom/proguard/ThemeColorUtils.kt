// Stands in for a missing part of the meeting SDK: reads the window's colours.
package us.zoom.proguard

import android.app.Activity
import android.graphics.Color

object ThemeColorUtils {
    @Suppress("DEPRECATION")
    @JvmStatic fun getStatusBarColor(activity: Activity?): Int = activity?.window?.statusBarColor ?: Color.TRANSPARENT
}

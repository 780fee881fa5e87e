// Stands in for a missing part of the meeting SDK: the theme's choices; the navigation bar is light outside dark mode.
package us.zoom.proguard

import android.content.Context

object ThemeHelper {
    @JvmStatic fun isLightNavigationBar(context: Context): Boolean = !ThemeUtils.isDarkMode(context)
}

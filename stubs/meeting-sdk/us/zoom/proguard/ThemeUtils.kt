// Stands in for a missing part of the meeting SDK: theme checks.
package us.zoom.proguard

import android.content.Context
import android.content.res.Configuration

object ThemeUtils {
    @JvmStatic fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
